/*
 * Stand-in for Matisse's GlideEngine (com.zhihu.matisse:matisse), which is not served here.
 * The stand-in Matisse picks through Android's own picker, which draws its own thumbnails, so
 * this engine is only handed to imageEngine(..) and has nothing to load.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
