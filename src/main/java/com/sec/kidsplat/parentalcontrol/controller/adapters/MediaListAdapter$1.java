/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

class MediaListAdapter$1 {
}
