/*
 * Keeps g0_2 entries in an array-backed binary heap ordered by their compareTo, with the smallest
 * at index 0. Each entry stores its current slot in e, and swap keeps that in step, so removeAt
 * can take any entry by index. add and removeAt also call c on the entry, passing this heap on add
 * and null on removal. The element count lives in a volatile field that is read and written
 * through an AtomicIntegerFieldUpdater.
 */
package app.util.heap

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.jvm.Volatile
import oc.g0_2
import oc.h0

internal open class PriorityHeap {

    private var heap: Array<g0_2?>? = null
    companion object {
        /**
         * newUpdater finds the field by its name, so this string must match the volatile field
         * exactly.
         */
        private val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap::class.java, "_size\$volatile")
    }

    @Volatile
    private var `_size$volatile`: Int = 0

    fun add(event: g0_2) {
        event.c(this as h0)
        val heapConnectEvent = heap
        // Capacity starts at 4 and doubles when full, so the fifth add grows the array to 8.
        val newHeap = if (heapConnectEvent == null) {
            arrayOfNulls<g0_2>(4)
        } else if (sizeUpdater.get(this) >= heapConnectEvent.size) {
            Arrays.copyOf(heapConnectEvent, sizeUpdater.get(this) * 2)
        } else {
            heapConnectEvent
        }
        heap = newHeap
        val i = sizeUpdater.get(this)
        sizeUpdater.set(this, i + 1)
        newHeap[i] = event
        event.e = i
        siftUp(i)
    }

    fun removeAt(target: Int): g0_2 {
        val safeHeap = heap!!
        // The size drops first, so the old last slot's index equals the new size. The target is
        // swapped into that slot, and that slot is what gets detached and returned.
        sizeUpdater.set(this, sizeUpdater.get(this) - 1)
        val targetIndex = target
        var remainderIndex = targetIndex
        // When the target is already last, nothing moves and the entry is simply detached below.
        if (targetIndex < sizeUpdater.get(this)) {
            swap(targetIndex, sizeUpdater.get(this))
            // For example, with 5 entries, removeAt(1) swaps slots 1 and 4, then checks the moved
            // entry against its parent at slot 0.
            val parentIndex = (targetIndex - 1) / 2
            var movedUp = false
            if (targetIndex > 0) {
                val remainder = safeHeap[targetIndex]!!
                val parent = safeHeap[parentIndex]!!
                if (remainder.compareTo(parent) < 0) {
                    swap(targetIndex, parentIndex)
                    siftUp(parentIndex)
                    movedUp = true
                }
            }

            // The moved element did not go up, so sift it down instead
            if (!movedUp) {
                while (true) {
                    val leftInstruction = 2 * remainderIndex + 1
                    if (leftInstruction >= sizeUpdater.get(this)) {
                        break
                    }
                    val addInstruction = heap!!
                    val rightInstruction = 2 * remainderIndex + 2
                    // The smaller child is chosen, and the left one wins on ties.
                    val swapTargetIndex = if (rightInstruction < sizeUpdater.get(this)) {
                        val replacementAdd = addInstruction[rightInstruction]!!
                        val remainder = addInstruction[leftInstruction]!!
                        if (replacementAdd.compareTo(remainder) >= 0) {
                            leftInstruction
                        } else {
                            rightInstruction
                        }
                    } else {
                        leftInstruction
                    }
                    val add = addInstruction[remainderIndex]!!
                    val swapTarget = addInstruction[swapTargetIndex]!!
                    if (add.compareTo(swapTarget) <= 0) {
                        break
                    }
                    swap(remainderIndex, swapTargetIndex)
                    remainderIndex = swapTargetIndex
                }
            }
        }
        val removed = safeHeap[sizeUpdater.get(this)]!!
        removed.c(null)
        removed.e = -1
        safeHeap[sizeUpdater.get(this)] = null
        return removed
    }

    private fun siftUp(target: Int) {
        var targetIndex = target
        while (targetIndex > 0) {
            val addInstruction = heap!!
            val subInstruction = (targetIndex - 1) / 2
            val parent = addInstruction[subInstruction]!!
            val current = addInstruction[targetIndex]!!
            // Equal entries do not swap, so an entry stops below a parent that compares equal.
            if (parent.compareTo(current) <= 0) {
                break
            }
            swap(targetIndex, subInstruction)
            targetIndex = subInstruction
        }
    }

    private fun swap(target: Int, target1: Int) {
        val addInstruction = heap!!
        val replacement = addInstruction[target1]!!
        val other = addInstruction[target]!!
        addInstruction[target] = replacement
        addInstruction[target1] = other
        replacement.e = target
        other.e = target1
    }
}
