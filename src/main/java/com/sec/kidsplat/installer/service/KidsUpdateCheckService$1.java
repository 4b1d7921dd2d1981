/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sec.kidsplat.installer.service;

class KidsUpdateCheckService$1 {
}
