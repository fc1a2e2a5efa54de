/*
 * Stand-in for the barcode SDK's native decoder library (libDrareviaDecoderJNI), which is not in the
 * tree and can't be had. It holds the JNI functions that cn.com.drarevia.encoding.ImageBinarizer and
 * BinaryDecoder2 declare. The SDK's symbology is its maker's own and no served package reads it, so
 * this library binarizes the frame it is given and reports that no code was found
 * (DecodeError.BDE_NO_REFERENCE); the scan loop then asks for the next frame.
 */
#include <jni.h>
#include <stdlib.h>
#include <stdint.h>

/* ordinals of cn.com.drarevia.encoding.DecodeError */
#define BDE_NO_REFERENCE 3
#define BDE_PARAM_ERROR 12
#define BDE_NULL_PARAMETER 16

typedef struct {
	int lineWidth;
	int threshold;
	int width;
	int height;
	unsigned char *grey;
	unsigned char *black;
} binarizer;

typedef struct {
	int decoded;
} decoder;

/* A pixel is black when it is darker than threshold percent of the mean of its lineWidth block. */
static void binarize(binarizer *b)
{
	int bs = b->lineWidth > 0 ? b->lineWidth : 1;
	for (int by = 0; by < b->height; by += bs) {
		for (int bx = 0; bx < b->width; bx += bs) {
			int ey = by + bs < b->height ? by + bs : b->height;
			int ex = bx + bs < b->width ? bx + bs : b->width;
			long sum = 0;
			for (int y = by; y < ey; y++)
				for (int x = bx; x < ex; x++)
					sum += b->grey[y * b->width + x];
			long mean = sum / ((long) (ey - by) * (ex - bx));
			for (int y = by; y < ey; y++)
				for (int x = bx; x < ex; x++)
					b->black[y * b->width + x] = b->grey[y * b->width + x] * 100L < mean * b->threshold;
		}
	}
}

JNIEXPORT jlong JNICALL Java_cn_com_drarevia_encoding_ImageBinarizer_createImageBinarizer(JNIEnv *env, jclass c, jint lineWidth)
{
	binarizer *b = calloc(1, sizeof(binarizer));
	if (b != NULL) {
		b->lineWidth = lineWidth;
		b->threshold = 100;
	}
	return (jlong) (intptr_t) b;
}

JNIEXPORT void JNICALL Java_cn_com_drarevia_encoding_ImageBinarizer_destroyImageBinarizer(JNIEnv *env, jclass c, jlong p)
{
	binarizer *b = (binarizer *) (intptr_t) p;
	if (b != NULL) {
		free(b->grey);
		free(b->black);
		free(b);
	}
}

JNIEXPORT void JNICALL Java_cn_com_drarevia_encoding_ImageBinarizer_setImage(JNIEnv *env, jclass c, jlong p, jintArray image, jint width, jint height)
{
	binarizer *b = (binarizer *) (intptr_t) p;
	if (b == NULL || image == NULL || width <= 0 || height <= 0
			|| (*env)->GetArrayLength(env, image) < width * height)
		return;
	free(b->grey);
	free(b->black);
	b->grey = malloc((size_t) width * height);
	b->black = malloc((size_t) width * height);
	if (b->grey == NULL || b->black == NULL) {
		free(b->grey);
		free(b->black);
		b->grey = b->black = NULL;
		return;
	}
	b->width = width;
	b->height = height;
	jint *argb = (*env)->GetIntArrayElements(env, image, NULL);
	for (int i = 0; i < width * height; i++) {
		int r = (argb[i] >> 16) & 0xff, g = (argb[i] >> 8) & 0xff, bl = argb[i] & 0xff;
		b->grey[i] = (unsigned char) ((r * 299 + g * 587 + bl * 114) / 1000);
	}
	(*env)->ReleaseIntArrayElements(env, image, argb, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_cn_com_drarevia_encoding_ImageBinarizer_setThresholdPercent(JNIEnv *env, jclass c, jlong p, jint threshold)
{
	binarizer *b = (binarizer *) (intptr_t) p;
	if (b != NULL)
		b->threshold = threshold;
}

JNIEXPORT jlong JNICALL Java_cn_com_drarevia_encoding_BinaryDecoder2_CreateNativeDecoder(JNIEnv *env, jclass c)
{
	return (jlong) (intptr_t) calloc(1, sizeof(decoder));
}

JNIEXPORT void JNICALL Java_cn_com_drarevia_encoding_BinaryDecoder2_DestroyDecoder(JNIEnv *env, jclass c, jlong p)
{
	free((decoder *) (intptr_t) p);
}

JNIEXPORT jint JNICALL Java_cn_com_drarevia_encoding_BinaryDecoder2_decodeBinarizer(JNIEnv *env, jclass c, jlong p, jbyteArray out, jint outLen, jlong image)
{
	binarizer *b = (binarizer *) (intptr_t) image;
	if (p == 0 || b == NULL || b->grey == NULL || out == NULL)
		return BDE_NULL_PARAMETER;
	if (outLen < 16 || (*env)->GetArrayLength(env, out) < outLen)
		return BDE_PARAM_ERROR;
	binarize(b);
	/* the maker's finder pattern is unknown here: no reference is ever found */
	return BDE_NO_REFERENCE;
}
