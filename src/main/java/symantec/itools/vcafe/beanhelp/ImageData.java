package symantec.itools.vcafe.beanhelp;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.beans.BeanInfo;

//
// ImageData
//  encapsulates images and their requests and manipulation methods.
//

public
class ImageData {
private BeanInfo bi;	// this is the bean info for which we want an image
private Image img;
private PixelGrabber pg;
private String beanName;
private int w,h;	// width and height of images we want
private int bits[];
private final static boolean bDebug = false;


public void
debug(String s) {
	if (bDebug) {
		System.err.println("tid[" + Thread.currentThread().getName() + "]: " + s);
	}
}


public
ImageData(BeanInfo bi_) {
	bi = bi_;
	beanName = bi.getBeanDescriptor().getDisplayName();
}


//
//  getBits_COLOR_*x*:
// 	methods that attempt to generate an image in the format we
//	need.  This format is determined by their name.  This implies
//	any new format will need a new method.
//
public int[]
getBits_COLOR_16x16() {
	w = 16;
	h = 16;

	if (!getImage()) {
		System.err.println("unable to get image for " + beanName + " bean");
		return null;
	}
	
	int pix[] = new int[w*h];

	if (!getPixels(pix)) {
		System.err.println("unable to get image data for " + beanName + " bean");
		return null;
	}

	//
	// we have the pixels, so split them into their components
	//

	bits = new int[w*h*4];		// 4 components per pixel
	int cnt = 0;
	for (int i = 0; i < h; i++) {
		for (int j = 0; j < w; j++) {
			// A fully clear pixel is written as all zeros, so its colour channels are not kept.
			if (((pix[i*w+j] >> 24) & 0xff) == 0) {
				bits[cnt++] = 0;	// B
				bits[cnt++] = 0;	// G
				bits[cnt++] = 0;	// R
				bits[cnt++] = 0;	// A (alpha)
			} else {
				// Each ARGB pixel goes out as B, G, R, A, four ints per pixel, so 16x16 gives 1024
				// values.
				bits[cnt++] = pix[i*w+j] & 0x000000ff;                 // B
				bits[cnt++] = (pix[i*w+j] >> 8)  & 0x000000ff;         // G
				bits[cnt++] = (pix[i*w+j] >> 16) & 0x000000ff;         // R
				bits[cnt++] = (pix[i*w+j] >> 24) & 0x000000ff;         // A
			}
		}
	}
	return bits;
}


//
//  getPixels:
// 	bang the _single_ image into a pixelGrabber and return it's
//	information.
//
private boolean
getPixels( int [] pix ) {
	// Scan width equals w, so pixel (x, y) lands at pix[y*w + x], matching the loop above.
	pg = new PixelGrabber(img, 0, 0, w, h, pix, 0, w);
	try {
	    pg.grabPixels(); 
	} catch (InterruptedException e) {
            System.err.println("interrupted waiting for pixels!");
	    return false;
	}

	// Only ABORT is checked; an image that errored without ABORT set is treated as grabbed.
	if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
	    System.err.println("image fetch aborted or errored");
	    return false;
	}
	return true;
}


//
//  getImage:
// 	this member will attempt to extract an image from the BeanInfo
//	object.  It will first attempt to find one of the required size.
// 	If it can't, it will get a larger one and scale it.
//
private boolean
getImage() {
	boolean ok  = true;
	img = bi.getIcon(BeanInfo.ICON_COLOR_16x16);
	if (img == null) {
		// With no 16x16 icon a 32x32 one is scaled down; no other icon kind is tried.
		img = bi.getIcon(BeanInfo.ICON_COLOR_32x32);
		if (img != null)
			ok = scaleImage();
		else
			ok = false;
	}
	return ok;
}


//
// scaleImage:
//  now image in 'img' member;  scale it to what caller
//  wants in 'w' and 'h' members.
//
private boolean
scaleImage() {
	boolean ok = false;
	// getScaledInstance may return an image that is not yet loaded; grabPixels waits for it later.
	Image sImg = img.getScaledInstance( w, h, Image.SCALE_DEFAULT );

	if (sImg == null)
		return ok;

	ok = true;
	img = sImg;
	return ok;
}
}
