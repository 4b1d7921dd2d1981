package com.bumptech.glide.manager;

/**
 * Stand-in for the image loader's lifecycle-bound request-manager retriever that the program's
 * compiled code names under this library-package name (it is not part of Glide's API): the owner
 * of the request-tree nodes it builds.
 */
public class g_2 {
}
