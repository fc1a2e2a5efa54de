/*
 * Stand-in for libstlport_shared, the C++ runtime that the barcode SDK's decoder loads first
 * (System.loadLibrary("stlport_shared") in cn.com.drarevia.encoding). The stand-in decoder in
 * drarevia_decoder.c is plain C and needs nothing from it, so this library is empty.
 */
typedef int stlport_shared_empty;
