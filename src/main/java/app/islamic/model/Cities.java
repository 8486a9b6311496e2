/*
 * Builds a fixed catalogue of city records once, when the class is first initialized. Each record
 * pairs coordinates and a time zone id with a recommended CalculationMethod. MAKKAH is created as
 * its own constant and then passed as the first element when CITIES is built, so the named
 * constant and the head of the list come from the same construction. The list is grouped loosely
 * by region and is not sorted by name, id or coordinate, so finding an entry by cityId means
 * scanning it. Nothing here checks coordinates or zone ids; every value is used exactly as
 * written.
 */
package app.islamic.model;

import kotlin.collections.CollectionsKt;
import java.util.List;

/**
 * Declared abstract with no constructor or instance members, so it serves only as a holder for
 * static fields and is never instantiated in the code here. Static fields are initialized in
 * textual order, which is why MAKKAH sits above CITIES. If the list came first, naming MAKKAH by
 * its simple name would fail to compile as a forward reference, and naming it as Cities.MAKKAH
 * would put null into the list.
 */
public abstract class Cities {
  /**
   * Arguments follow the CityLocation constructor order: id, display name, country, latitude,
   * longitude, time zone id and recommended method. Latitude and longitude are decimal degrees
   * with north and east positive, so southern cities such as Jakarta (-6.2088) and western ones
   * such as Casablanca (longitude -7.5898) carry negative values. The id is a lowercase underscore
   * key, while the display name is free text such as "Al-Quds (Jerusalem)". Asia/Riyadh is a
   * tz-database region id, the form java.time.ZoneId accepts.
   */
  public static final CityLocation MAKKAH = new CityLocation(
      "makkah",
      "Makkah",
      "Saudi Arabia",
      21.4225,
      39.8262,
      "Asia/Riyadh",
      CalculationMethod.UMM_AL_QURA
  );

  /**
   * List of CityLocation built by CollectionsKt.listOf, so elements are read without a cast.
   * Every cityId in it is distinct, so an id names exactly one entry;
   * keep it that way when adding cities. Zone ids follow the region rather than the city name:
   * Montreal uses America/Toronto, Beijing uses Asia/Shanghai and every Indian city uses
   * Asia/Kolkata, so a zone cannot be derived from a name. The method also varies within a region:
   * Sarajevo uses DIYANET, while other European cities use MUSLIM_WORLD_LEAGUE, or MOONSIGHTING
   * for the three UK cities.
   */
  public static final List<CityLocation> CITIES = CollectionsKt.listOf(
      MAKKAH,
      new CityLocation("madinah", "Madinah", "Saudi Arabia", 24.4672, 39.6111, "Asia/Riyadh", CalculationMethod.UMM_AL_QURA),
      new CityLocation("al_quds", "Al-Quds (Jerusalem)", "Palestine", 31.7767, 35.2345, "Asia/Jerusalem", CalculationMethod.EGYPTIAN),

      new CityLocation("riyadh", "Riyadh", "Saudi Arabia", 24.7136, 46.6753, "Asia/Riyadh", CalculationMethod.UMM_AL_QURA),
      new CityLocation("jeddah", "Jeddah", "Saudi Arabia", 21.4858, 39.1925, "Asia/Riyadh", CalculationMethod.UMM_AL_QURA),
      new CityLocation("dubai", "Dubai", "UAE", 25.2048, 55.2708, "Asia/Dubai", CalculationMethod.UMM_AL_QURA),
      new CityLocation("abu_dhabi", "Abu Dhabi", "UAE", 24.4539, 54.3773, "Asia/Dubai", CalculationMethod.UMM_AL_QURA),
      new CityLocation("doha", "Doha", "Qatar", 25.2854, 51.5310, "Asia/Qatar", CalculationMethod.UMM_AL_QURA),
      new CityLocation("kuwait", "Kuwait City", "Kuwait", 29.3759, 47.9774, "Asia/Kuwait", CalculationMethod.UMM_AL_QURA),
      new CityLocation("muscat", "Muscat", "Oman", 23.5880, 58.3829, "Asia/Muscat", CalculationMethod.UMM_AL_QURA),
      new CityLocation("manama", "Manama", "Bahrain", 26.2285, 50.5860, "Asia/Bahrain", CalculationMethod.UMM_AL_QURA),

      new CityLocation("amman", "Amman", "Jordan", 31.9454, 35.9284, "Asia/Amman", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("cairo", "Cairo", "Egypt", 30.0444, 31.2357, "Africa/Cairo", CalculationMethod.EGYPTIAN),
      new CityLocation("alexandria", "Alexandria", "Egypt", 31.2001, 29.9187, "Africa/Cairo", CalculationMethod.EGYPTIAN),
      new CityLocation("istanbul", "Istanbul", "Turkey", 41.0082, 28.9784, "Europe/Istanbul", CalculationMethod.DIYANET),
      new CityLocation("ankara", "Ankara", "Turkey", 39.9334, 32.8597, "Europe/Istanbul", CalculationMethod.DIYANET),
      new CityLocation("casablanca", "Casablanca", "Morocco", 33.5731, -7.5898, "Africa/Casablanca", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("rabat", "Rabat", "Morocco", 34.0209, -6.8416, "Africa/Casablanca", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("algiers", "Algiers", "Algeria", 36.7538, 3.0588, "Africa/Algiers", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("tunis", "Tunis", "Tunisia", 36.8065, 10.1815, "Africa/Tunis", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("baghdad", "Baghdad", "Iraq", 33.3152, 44.3661, "Asia/Baghdad", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("tehran", "Tehran", "Iran", 35.6892, 51.3890, "Asia/Tehran", CalculationMethod.TEHRAN),
      new CityLocation("beirut", "Beirut", "Lebanon", 33.8938, 35.5018, "Asia/Beirut", CalculationMethod.EGYPTIAN),
      new CityLocation("damascus", "Damascus", "Syria", 33.5138, 36.2765, "Asia/Damascus", CalculationMethod.EGYPTIAN),

      new CityLocation("delhi", "New Delhi", "India", 28.6139, 77.2090, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("mumbai", "Mumbai", "India", 19.0760, 72.8777, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("hyderabad", "Hyderabad", "India", 17.3850, 78.4867, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("bengaluru", "Bengaluru", "India", 12.9716, 77.5946, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("chennai", "Chennai", "India", 13.0827, 80.2707, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("kolkata", "Kolkata", "India", 22.5726, 88.3639, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("lucknow", "Lucknow", "India", 26.8467, 80.9462, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("kochi", "Kochi", "India", 9.9312, 76.2673, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("srinagar", "Srinagar", "India", 34.0837, 74.7973, "Asia/Kolkata", CalculationMethod.KARACHI),
      new CityLocation("karachi", "Karachi", "Pakistan", 24.8607, 67.0011, "Asia/Karachi", CalculationMethod.KARACHI),
      new CityLocation("lahore", "Lahore", "Pakistan", 31.5204, 74.3587, "Asia/Karachi", CalculationMethod.KARACHI),
      new CityLocation("islamabad", "Islamabad", "Pakistan", 33.6844, 73.0479, "Asia/Karachi", CalculationMethod.KARACHI),
      new CityLocation("dhaka", "Dhaka", "Bangladesh", 23.8103, 90.4125, "Asia/Dhaka", CalculationMethod.KARACHI),
      new CityLocation("colombo", "Colombo", "Sri Lanka", 6.9271, 79.8612, "Asia/Colombo", CalculationMethod.KARACHI),

      new CityLocation("kuala_lumpur", "Kuala Lumpur", "Malaysia", 3.1390, 101.6869, "Asia/Kuala_Lumpur", CalculationMethod.SINGAPORE),
      new CityLocation("singapore", "Singapore", "Singapore", 1.3521, 103.8198, "Asia/Singapore", CalculationMethod.SINGAPORE),
      new CityLocation("jakarta", "Jakarta", "Indonesia", -6.2088, 106.8456, "Asia/Jakarta", CalculationMethod.SINGAPORE),
      new CityLocation("surabaya", "Surabaya", "Indonesia", -7.2575, 112.7521, "Asia/Jakarta", CalculationMethod.SINGAPORE),
      new CityLocation("bandung", "Bandung", "Indonesia", -6.9175, 107.6191, "Asia/Jakarta", CalculationMethod.SINGAPORE),
      new CityLocation("brunei", "Bandar Seri Begawan", "Brunei", 4.9031, 114.9398, "Asia/Brunei", CalculationMethod.SINGAPORE),
      new CityLocation("bangkok", "Bangkok", "Thailand", 13.7563, 100.5018, "Asia/Bangkok", CalculationMethod.SINGAPORE),

      new CityLocation("tokyo", "Tokyo", "Japan", 35.6762, 139.6503, "Asia/Tokyo", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("seoul", "Seoul", "South Korea", 37.5665, 126.9780, "Asia/Seoul", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("beijing", "Beijing", "China", 39.9042, 116.4074, "Asia/Shanghai", CalculationMethod.MUSLIM_WORLD_LEAGUE),

      new CityLocation("london", "London", "United Kingdom", 51.5074, -0.1278, "Europe/London", CalculationMethod.MOONSIGHTING),
      new CityLocation("birmingham", "Birmingham", "United Kingdom", 52.4862, -1.8904, "Europe/London", CalculationMethod.MOONSIGHTING),
      new CityLocation("manchester", "Manchester", "United Kingdom", 53.4808, -2.2426, "Europe/London", CalculationMethod.MOONSIGHTING),
      new CityLocation("paris", "Paris", "France", 48.8566, 2.3522, "Europe/Paris", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("berlin", "Berlin", "Germany", 52.5200, 13.4050, "Europe/Berlin", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("munich", "Munich", "Germany", 48.1351, 11.5820, "Europe/Berlin", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("amsterdam", "Amsterdam", "Netherlands", 52.3676, 4.9041, "Europe/Amsterdam", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("brussels", "Brussels", "Belgium", 50.8503, 4.3517, "Europe/Brussels", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("madrid", "Madrid", "Spain", 40.4168, -3.7038, "Europe/Madrid", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("cordoba", "Cordoba", "Spain", 37.8882, -4.7794, "Europe/Madrid", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("granada", "Granada", "Spain", 37.1773, -3.5986, "Europe/Madrid", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("rome", "Rome", "Italy", 41.9028, 12.4964, "Europe/Rome", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("vienna", "Vienna", "Austria", 48.2082, 16.3738, "Europe/Vienna", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("sarajevo", "Sarajevo", "Bosnia & Herzegovina", 43.8563, 18.4131, "Europe/Sarajevo", CalculationMethod.DIYANET),
      new CityLocation("stockholm", "Stockholm", "Sweden", 59.3293, 18.0686, "Europe/Stockholm", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("oslo", "Oslo", "Norway", 59.9139, 10.7522, "Europe/Oslo", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("moscow", "Moscow", "Russia", 55.7558, 37.6173, "Europe/Moscow", CalculationMethod.MUSLIM_WORLD_LEAGUE),

      new CityLocation("new_york", "New York", "USA", 40.7128, -74.0060, "America/New_York", CalculationMethod.ISNA),
      new CityLocation("chicago", "Chicago", "USA", 41.8781, -87.6298, "America/Chicago", CalculationMethod.ISNA),
      new CityLocation("houston", "Houston", "USA", 29.7604, -95.3698, "America/Chicago", CalculationMethod.ISNA),
      new CityLocation("dallas", "Dallas", "USA", 32.7767, -96.7970, "America/Chicago", CalculationMethod.ISNA),
      new CityLocation("los_angeles", "Los Angeles", "USA", 34.0522, -118.2437, "America/Los_Angeles", CalculationMethod.ISNA),
      new CityLocation("san_francisco", "San Francisco", "USA", 37.7749, -122.4194, "America/Los_Angeles", CalculationMethod.ISNA),
      new CityLocation("dearborn", "Dearborn", "USA", 42.3223, -83.1763, "America/Detroit", CalculationMethod.ISNA),
      new CityLocation("washington_dc", "Washington D.C.", "USA", 38.9072, -77.0369, "America/New_York", CalculationMethod.ISNA),
      new CityLocation("toronto", "Toronto", "Canada", 43.6532, -79.3832, "America/Toronto", CalculationMethod.ISNA),
      new CityLocation("montreal", "Montreal", "Canada", 45.5017, -73.5673, "America/Toronto", CalculationMethod.ISNA),
      new CityLocation("vancouver", "Vancouver", "Canada", 49.2827, -123.1207, "America/Vancouver", CalculationMethod.ISNA),

      new CityLocation("lagos", "Lagos", "Nigeria", 6.5244, 3.3792, "Africa/Lagos", CalculationMethod.EGYPTIAN),
      new CityLocation("abuja", "Abuja", "Nigeria", 9.0765, 7.3986, "Africa/Lagos", CalculationMethod.EGYPTIAN),
      new CityLocation("nairobi", "Nairobi", "Kenya", -1.2921, 36.8219, "Africa/Nairobi", CalculationMethod.EGYPTIAN),
      new CityLocation("cape_town", "Cape Town", "South Africa", -33.9249, 18.4241, "Africa/Johannesburg", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("johannesburg", "Johannesburg", "South Africa", -26.2041, 28.0473, "Africa/Johannesburg", CalculationMethod.MUSLIM_WORLD_LEAGUE),

      new CityLocation("sydney", "Sydney", "Australia", -33.8688, 151.2093, "Australia/Sydney", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("melbourne", "Melbourne", "Australia", -37.8136, 144.9631, "Australia/Melbourne", CalculationMethod.MUSLIM_WORLD_LEAGUE),
      new CityLocation("auckland", "Auckland", "New Zealand", -36.8485, 174.7633, "Pacific/Auckland", CalculationMethod.MUSLIM_WORLD_LEAGUE)
  );
}
