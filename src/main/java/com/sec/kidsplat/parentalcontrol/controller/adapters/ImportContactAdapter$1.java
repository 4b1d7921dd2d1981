/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

class ImportContactAdapter$1 {

}
