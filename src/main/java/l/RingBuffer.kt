package l

// A fixed-capacity circular list for AppsHelper: its [size] items start at [startIndex] in
// [buffer] and wrap around the end of the array.
class RingBuffer<T>(val buffer: Array<Any?>, filledSize: Int) : AbstractList<T>(), RandomAccess {
  val capacity: Int = buffer.size
  var startIndex: Int = 0
  override var size: Int = filledSize

  init {
    require(filledSize in 0..capacity) { "ring buffer filled size: $filledSize, capacity: $capacity" }
  }

  override fun get(index: Int): T {
    if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
    @Suppress("UNCHECKED_CAST")
    return buffer[(startIndex + index) % capacity] as T
  }

  // Copies the items in order to the front of [array], or of a larger copy when it is too short.
  public override fun <E> toArray(array: Array<E>): Array<E> {
    @Suppress("UNCHECKED_CAST")
    val result = (if (array.size < size) array.copyOf(size) else array) as Array<Any?>
    for (i in 0 until size) result[i] = buffer[(startIndex + i) % capacity]
    if (result.size > size) result[size] = null
    @Suppress("UNCHECKED_CAST")
    return result as Array<E>
  }

  // Drops the first [n] items and frees their slots.
  fun removeFirst(n: Int) {
    require(n in 0..size) { "n shouldn't be negative or greater than the size: n = $n, size = $size" }
    for (i in 0 until n) buffer[(startIndex + i) % capacity] = null
    startIndex = (startIndex + n) % capacity
    size -= n
  }
}
