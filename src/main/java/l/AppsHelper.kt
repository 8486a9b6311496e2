package l

// Lazily splits the items of [iterator] into windows of [size] items whose starts lie [step] items
// apart. Every window is a new list, and a trailing window shorter than [size] is emitted as well.
class AppsHelper<T>(
  private val size: Int,
  private val step: Int,
  private val iterator: Iterator<T>
) {

  fun windows(): Iterator<List<T>> =
      kotlin.sequences.iterator<List<T>> {
        // Caps the first allocation at 1024 slots, so a huge size does not reserve memory up
        // front; the ring grows later if needed.
        val bufferCapacity = minOf(size, 1024)
        // A non-negative gap means windows never overlap. For size 3 and step 5 the gap is 2:
        // items 1–10 give [1,2,3] and [6,7,8], and the skipped items are dropped.
        val gap = step - size
        if (gap >= 0) {
          var buffer = ArrayList<T>(bufferCapacity)
          var skipCount = 0

          while (iterator.hasNext()) {
            val item = iterator.next()
            if (skipCount > 0) {
              skipCount--
              continue
            }

            buffer.add(item)
            if (buffer.size == size) {
              yield(buffer)
              buffer = ArrayList(size)
              skipCount = gap
            }
          }

          if (buffer.isNotEmpty()) {
            yield(buffer)
          }
        } else {
          // Overlapping windows share their items through a ring buffer
          var ring = RingBuffer<T>(arrayOfNulls<Any?>(bufferCapacity), 0)

          while (iterator.hasNext()) {
            val item = iterator.next()
            val capacity = ring.capacity
            if (ring.size == capacity) {
              // After every append that fills the ring, it is either grown or advanced with
              // removeFirst, so a full ring here is refused.
              throw IllegalStateException("ring buffer is full")
            }
            // Writes wrap modulo capacity. With start 2, size 3 and capacity 4, the new item goes
            // into slot 1.
            ring.buffer[(ring.startIndex + ring.size) % capacity] = item
            ring.size++

            if (ring.size == capacity) {
              if (ring.size < size) {
                // Grow by half, but never beyond the window size
                val newCapacity = minOf(capacity + (capacity shr 1) + 1, size)
                val grown =
                    if (ring.startIndex == 0) ring.buffer.copyOf(newCapacity)
                    else ring.toArray(arrayOfNulls<Any?>(newCapacity))
                ring = RingBuffer(grown, ring.size)
                continue
              }
              // The window is copied, because the ring is mutated right after the yield.
              yield(ArrayList(ring))
              ring.removeFirst(step)
            }
          }

          // Once input ends, the remaining windows that start step apart are flushed; each is
          // shorter than size.
          while (ring.size > step) {
            yield(ArrayList(ring))
            ring.removeFirst(step)
          }
          if (ring.isNotEmpty()) {
            yield(ring)
          }
        }
      }
}
