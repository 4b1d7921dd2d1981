package com.bumptech.glide.manager;

/**
 * Stand-in for an image-loader request-tree node type that the program's compiled code names under
 * this library-package name (it is not part of Glide's API): a marker its node classes carry.
 */
public interface j_2 {
}
