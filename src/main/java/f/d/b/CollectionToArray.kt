@file:JvmName("CollectionToArray")

package f.d.b

/**
 * Shared zero-length result for empty input, returned to every such caller.
 */
private val EMPTY = arrayOfNulls<Any>(0)

/**
 * Returns a new array containing all of the elements of [collection].
 *
 * The array is grown when the iterator yields more elements than the reported size
 * and trimmed when it yields fewer.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    // The reported size can be stale, so an iterator with nothing left also yields the shared
    // empty array.
    if (!iterator.hasNext()) return EMPTY
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // grow by half, capped just below Int.MAX_VALUE
            var newSize = (index * 3 + 1) ushr 1
            // For example, index 10 gives (31 ushr 1) = 15. Near Int.MAX_VALUE, index * 3 wraps,
            // and newSize is no longer larger than index.
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = java.util.Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements than reported, so the array is trimmed to exactly index slots.
            return java.util.Arrays.copyOf(result, index)
        }
    }
}

/**
 * Copies the elements of [collection] into [array] when they fit, otherwise into a new array
 * of the same component type. When [array] is used and has room left, the slot after the
 * last element is set to null.
 */
@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null array is rejected before the collection is read.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // Reuse the caller's array when it fits. Otherwise, a new array with the same component type
    // keeps typed arrays typed.
    var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // grow by half, capped just below Int.MAX_VALUE
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = java.util.Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // Only the caller's array gets a null end marker; an array created here is trimmed
            // instead.
            if (result === array) {
                array[index] = null
                return array
            }
            return java.util.Arrays.copyOf(result, index)
        }
    }
}
