/*
 * Keeps the ordered setup wizard steps as a singly linked chain stored in a HashMap, where each
 * SequenceItem holds the key of the item after it. The chain begins at the "start" sentinel and
 * ends at the "complete" sentinel, whose next key is null. Inserts and removals find the
 * predecessor of a key by walking from "start". mCurrentSequence is a cursor that getNext and
 * getPrevious move along the chain, and map access is guarded by LIST_LOCK.
 */
package com.sec.kidsplat.parentalcontrol.controller.setupwizard;

import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.controller.model.SequenceItem;

import java.util.HashMap;

public class SequenceList {

    /**
     * Key of the item the cursor is on; it becomes null once the cursor moves past "complete" or
     * before "start".
     */
    public String mCurrentSequence;
    public String mPreviousSequence;

    /**
     * Java monitors are reentrant, so methods holding this lock can call getPreviousItemKey, which
     * takes the lock again.
     */
    private final Object LIST_LOCK = new Object();

    private HashMap mList;

    public SequenceList() {

        synchronized (LIST_LOCK) {
            mList = new HashMap();
            SequenceItem first = new SequenceItem(null, "complete");
            mList.put("start", first);
            SequenceItem lastItem = new SequenceItem(null, null);
            mList.put("complete", lastItem);
            mCurrentSequence = "start";
        }
    }

    /**
     * Returns the key whose item points at key, or null if none is found. Tracing start→A→complete
     * with key "complete": "start" points to "A", so the walk moves on; "A" points to "complete",
     * so "A" is returned. "start" itself never has a predecessor.
     */
    private String getPreviousItemKey(String key) {
        synchronized (LIST_LOCK) {
            String current = "start";
            int size = mList.size();

            boolean contained = false;

            // The step count is capped at the map size, so a cycle in the links cannot loop
            // forever. Reaching "complete" also ends the walk without a match.
            for (int ii = 0 ; (ii < size) && ("complete".equals(current) != true); ii++) {
                if (current == null) {
                    break;
                }

                SequenceItem next = (SequenceItem) mList.get(current);
                if (next == null) {
                    return null;
                }

                if (key.equals(next.getNext())) {
                    contained = true;
                    break;
                } else {
                    current = next.getNext();
                }
            }

            if (contained == false) {
                current = null;
            }
            return current;
        }
    }

    private void removeAllItemsNotSynchronized() {
        mList.clear();
    }

    public SequenceItem findByKey(String key) {
        synchronized (LIST_LOCK) {
            return (SequenceItem) mList.get(key);
        }
    }

    public String getCurrent() {
        return mCurrentSequence;
    }

    public SequenceItem getCurrentItem() {
        synchronized (LIST_LOCK) {
            return (SequenceItem) mList.get(mCurrentSequence);
        }
    }

    public int getCurrentReqCode() {
        synchronized (LIST_LOCK) {
            return ((SequenceItem) mList.get(mCurrentSequence)).getRequestCode();
        }
    }

    /**
     * Counts the two sentinels as well, so a sequence with no steps reports 2.
     */
    public int getLength() {
        synchronized (LIST_LOCK) {
            return mList.size();
        }
    }

    /**
     * Saves the old key and then follows its next link. On "complete" the next key is null, so the
     * cursor becomes null and null is returned, since no entry is stored under a null key.
     */
    public SequenceItem getNext() {
        synchronized (LIST_LOCK) {
            mPreviousSequence = mCurrentSequence;
            mCurrentSequence = (((SequenceItem) mList.get(mCurrentSequence))).getNext();
            return (SequenceItem) mList.get(mCurrentSequence);
        }
    }

    /**
     * Moves the cursor to the predecessor found by walking from "start"; from "start" this yields
     * null.
     */
    public SequenceItem getPrevious() {
        mPreviousSequence = mCurrentSequence;
        mCurrentSequence = getPreviousItemKey(mCurrentSequence);
        synchronized (LIST_LOCK) {
            return ((SequenceItem) mList.get(mCurrentSequence));
        }
    }

    /**
     * Adds a step just before "complete", which is the end of the steps: inserting A and then B
     * yields start→A→B→complete.
     */
    public boolean insert(String key, Intent intent) {
        return insertPreviousItem(key, intent, "complete");
    }

    public boolean insert(String key, Intent intent, int requestCode) {
        return insertPreviousItem(key, intent, requestCode, "complete");
    }

    /**
     * Places a new item under currentKey directly after the item under nextKey, and the new item
     * takes over that item's next link. Nothing happens if nextKey is absent.
     */
    public void insertNextItem(String nextKey, Intent intent, String currentKey) {
        synchronized (LIST_LOCK) {
            SequenceItem first = (SequenceItem) mList.get(nextKey);

            if (first != null) {
                SequenceItem second = new SequenceItem(intent, first.getNext());

                mList.put(currentKey, second);
                first.setNext(currentKey);
            }
        }
    }

    /**
     * The new item points at next, and its predecessor is relinked to key. Returns false with no
     * change when next is not reachable from "start". An existing item under the same key is
     * replaced in the map.
     */
    public boolean insertPreviousItem(String key, Intent intent, int requestCode, String next) {
        boolean result = false;

        synchronized (LIST_LOCK) {
            String previousKey = getPreviousItemKey(next);
            if (previousKey != null) {
                SequenceItem previous = (SequenceItem) mList.get(previousKey);
                SequenceItem item = new SequenceItem(intent, requestCode, next);

                mList.put(key, item);

                if (previous == null) {
                    result = false;
                } else {
                    previous.setNext(key);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Same linking as the overload above, but the item is built without a request code.
     */
    public boolean insertPreviousItem(String key, Intent intent, String next) {
        boolean result = false;

        synchronized (LIST_LOCK) {
            String previousKey = getPreviousItemKey(next);
            if (previousKey != null) {
                SequenceItem previous = (SequenceItem) mList.get(previousKey);
                SequenceItem item = new SequenceItem(intent, next);

                mList.put(key, item);

                if (previous == null) {
                    result = false;
                } else {
                    previous.setNext(key);
                    result = true;
                }
            }
        }

        return result;
    }

    public void leaveLog() {
        synchronized (LIST_LOCK) {
            String current = "start";
            int size = mList.size();

            for (int ii = 0 ;
                 (ii < size) && ("complete".equals(current) != true)
                         && (current != null) ; ii++) {
                SequenceItem next = (SequenceItem) mList.get(current);
                current = (next.getNext());
            }
        }
    }

    public void removeAllItems() {
        synchronized (LIST_LOCK) {
            removeAllItemsNotSynchronized();
        }
    }

    /**
     * Links the predecessor past the removed item. A key that is "start" or is not reachable
     * returns false and leaves the map as it was.
     */
    public boolean removeItem(String key) {
        boolean result = false;

        synchronized (LIST_LOCK) {
            String previousKey = getPreviousItemKey(key);
            if (previousKey != null) {
                ((SequenceItem) mList.get(previousKey)).setNext(((SequenceItem) mList.get(key)).getNext());
                mList.remove(key);
                result = true;
            }
        }

        return result;
    }

    /**
     * Restores the two-sentinel state built by the constructor and moves the cursor back to
     * "start"; mPreviousSequence keeps its value.
     */
    public void resetSequenceList() {

        synchronized (LIST_LOCK) {
            removeAllItemsNotSynchronized();
            mList = new HashMap();
            SequenceItem first = new SequenceItem(null, "complete");
            mList.put("start", first);
            SequenceItem lastItem = new SequenceItem(null, null);
            mList.put("complete", lastItem);
        }

        mCurrentSequence = "start";
    }

}
