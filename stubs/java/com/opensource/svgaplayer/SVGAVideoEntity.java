// Stand-in for the SVGA player library (com.opensource.svgaplayer): a parsed animation, here just the
// asset's name and bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String name;
    final byte[] data;

    SVGAVideoEntity(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
