// Stand-in for Matisse (com.zhihu.matisse): the image loader of the picker's grid. The system
// picker used here draws its own thumbnails, so no member is needed.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
