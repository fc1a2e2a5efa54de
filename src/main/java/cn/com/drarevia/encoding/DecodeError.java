/*
 * Lists decoder result codes whose ordinal is the int the native decoder returns. BDE_OK must stay
 * first, and reordering or inserting constants changes which error each code maps to.
 */
package cn.com.drarevia.encoding;

/**
 * 博文码解析错误枚举器
 * 
 */
public enum DecodeError {
	
	 BDE_OK,										//成功

	 BDE_ERROR,

	 BDE_TOO_LARGE,


	 BDE_NO_REFERENCE, 							//没有寻位特征

	 BDE_TOO_FEW_POINT,

	 BDE_TOO_MANY_INDIVIDUALS,

	 BDE_DATA_NOT_COMPLETE,							//数据不完整

	 BDE_SUM_CHECK,									//校验校验和错

	 BDE_OUTOFMEMORY, 								//内存不够

	 BDE_TOO_FEW_PAIRS,

	 BDE_UNSUPORTED_DIMENSION,						//不支持这维数

	 BDE_VALUE_ERROR, 								//误码

	 BDE_PARAM_ERROR, 								//解码器参数设置不正确
	 
	 BDE_TOO_MANY_PONIT,							//点过多
	 
	 BDE_BLOCK_SIZE,
	 
	 BDE_BINARIZER,
	 
	 BDE_NULL_PARAMETER,
	 
	 BDE_ALGORITHM,									//decode algorithm error
	 
	 BDE_RETRY_DETECTING,
	 
	 BDE_TOO_FEW_POINT_LOW_20,
	 
	 BDE_CORRECTION_ERROR,
	 
	 BDE_NOTFOUND_CIRCLE;

}
