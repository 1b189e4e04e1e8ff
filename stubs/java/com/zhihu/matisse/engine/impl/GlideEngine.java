// Stand-in for Matisse (com.zhihu.matisse): the Glide image engine, accepted and unused (the
// system picker draws its own thumbnails).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
