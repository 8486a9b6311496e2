/*
 * Enumerates three content kinds, AYAH, HADITH and DUA, which carry no data of their own.
 */
package app.islamic.model;

public enum ContentType {
    AYAH,
    HADITH,
    DUA
}
