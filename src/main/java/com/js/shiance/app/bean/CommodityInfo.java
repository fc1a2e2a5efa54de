/*
 * Holds one product's details as a serializable data holder: identity, images, shelf life and
 * label text, brand, producer and category objects, and the three kinds of inspection (self-check,
 * submitted sample, supervisory sampling), each with a flag, a count, a score and a report object.
 * It also holds risk-monitoring results, recommended products and purchase links. Every instance
 * field is private and is reached only through a plain getter and setter pair that stores or
 * returns the value as is, with no checks, copies or derived values, so nothing keeps related
 * fields consistent. Fields can be set in any order, and unset ones stay null, 0 or false.
 * toString joins most fields into one line for logging.
 */
package com.js.shiance.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品信息bean
 * 
 */
public class CommodityInfo implements Serializable {

	/**
	 * Fixes the stream version for Java serialization, so changing it makes earlier serialized
	 * instances fail to deserialize with InvalidClassException. Every non-null object field,
	 * including the lists and their elements, must itself be serializable, or writing the bean
	 * throws NotSerializableException.
	 */
	private static final long serialVersionUID = 6939865971591327815L;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 产品ID
	 */
	private long id;

	/**
	 * 产品图片URL
	 */
	private String imgUrl;

	/**
	 * 识别号
	 */
	private String cstm;

	/**
	 * 营养成分
	 */
	private String nutriLabel;

	/**
	 * 自检评分
	 */
	private int qscoreSelf;

	/**
	 * 送检评分
	 */
	private int qscoreSample;

	/**
	 * 监督抽检评分
	 */
	private int qscoreCensor;

	/**
	 * 风险指数
	 */
	private String riskIndex;

	/**
	 * 测试结论或测试项目的结论
	 */
	private String testPropertyName;

	/**
	 * 风险监测是否通过
	 */
	private boolean riskSucceed;

	/**
	 * 检测报告数量
	 */
	private int reportNum;

	/**
	 * 产品认证信息
	 */
	private List<ProductCertification> productCertification;

	/**
	 * 产品图片
	 */
	private List<ProAttachment> proAttachments;

	/**
	 * 保质期
	 */
	private String expiration;

	/**
	 * 规格
	 */
	private String format;

	/**
	 * 特点
	 */
	private String feature;

	/**
	 * 状态，当产品被删除时为del(未使用)
	 */
	private String status;

	/**
	 * 备注
	 */
	private String note;

	/**
	 * 组织架构ID(未使用)
	 */
	private int organization;

	/**
	 * 产品分类
	 */
	private Category category;

	/**
	 * 品牌
	 */
	private BusinessBrand businessBrand;

	/**
	 * 生产商
	 */
	private Producer producer;

	/**
	 * 产品标注单位
	 */
	private Unit unit;

	/**
	 * 有效期
	 */
	private String expirationDate;

	/**
	 * 配料
	 */
	private String listOfNutrition;

	/**
	 * 产品阅读量(编码错误)
	 */
	private String productInstances;

	/**
	 * 风险指数新
	 */
	private String riskIndexDate;

	/**
	 * 特点说明
	 */
	private String des;

	/**
	 * 营养成分分析结果
	 */
	private String nutriStatus;

	/**
	 * 最新风险监测描述
	 */
	private String riskFailure;

	/**
	 * 主要配料
	 */
	private String ingredient;

	/**
	 * 用途
	 */
	private String characteristic;

	/**
	 * 其他名称
	 */
	private String otherName;

	/**
	 * pdf格式
	 */
	private String pdfFormat;

	/**
	 * 包装标志
	 */
	private String packageFlag;

	/**
	 * 二次分类
	 */
	private String secondCategoryCode;

	/**
	 * 所属客户ids
	 */
	private String selectedCustomerIds;

	/**
	 * 进口产品
	 */
	private ImportedProduct importedProduct;

	/**
	 * 是否有监督抽检
	 */
	private boolean hasCensor;
	/**
	 * 是否有企业自检
	 */
	private boolean hasSelf;
	/**
	 * 是否有送检检测
	 */
	private boolean hasSample;

	/**
	 * 产品列表中的最后更新日期
	 */
	private String lastModifyTime;

	/**
	 * 风险监测时间
	 */
	private String regularityStr;

	/**
	 * 是否是本地产品
	 */
	private boolean local;

	/**
	 * 是否同生产商绑定
	 */
	private boolean bindOfProducer;

	/**
	 * 是否收藏
	 */
	private boolean enshrine;

	/**
	 * 推荐产品列表
	 */
	private List<RecommandProduct> recommandProductList;

	/**
	 * 所属客户名称
	 */
	private String selectedCustomerNames;

	/**
	 * Kept apart from the category object and from secondCategoryCode; no code here fills one from
	 * another, so each must be set where it is needed.
	 */
	private String icb_category;

	/**
	 * 产品自检数量
	 */
	private int selfCount;

	/**
	 * 监督抽检数量
	 */
	private int censorCount;

	/**
	 * 企业自检报告对象
	 */
	private ProductRpt selfRpt;

	/**
	 * 监督抽检报告对象
	 */
	private ProductRpt censorRpt;

	/**
	 * 送检监测报告对象
	 */
	private ProductRpt sampleRpt;

	/**
	 * 图片地址列表
	 */
	private List<String> imgUrlList;

	/**
	 * 产品编码
	 */
	private String faceType;

	/**
	 * 产品阅读量
	 */
	private String latestProductInstance;

	/**
	 * 分享链接
	 */
	private String shareUrl;

	/**
	 * 净含量
	 */
	private String netContent;

	/**
	 * 产品图片列表
	 */
	private List<ProAttachment> imgList;

	/**
	 * 是否是进口产品故是否有报告,1有报告
	 */
	private int reportFlag;

	/**
	 * 商品购买网址列表
	 */
	private List<ShoppingUrl> proUrlList;

	/**
	 * Getters return the stored value or reference itself, and setters overwrite it without
	 * checks. A list or object read from this bean and then changed also changes the bean, and a
	 * null passed to a setter is stored as null.
	 */
	public String getListOfNutrition() {
		return listOfNutrition;
	}

	public void setListOfNutrition(String listOfNutrition) {
		this.listOfNutrition = listOfNutrition;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getOrganization() {
		return organization;
	}

	public void setOrganization(int organization) {
		this.organization = organization;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * Boolean accessors use the is prefix that JavaBeans introspection expects for primitive
	 * boolean properties, and a flag that was never set reads false.
	 */
	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public BusinessBrand getBusinessBrand() {
		return businessBrand;
	}

	public void setBusinessBrand(BusinessBrand businessBrand) {
		this.businessBrand = businessBrand;
	}

	public Producer getProducer() {
		return producer;
	}

	public void setProducer(Producer producer) {
		this.producer = producer;
	}

	/**
	 * Starts null like the other references and is only filled through setBarcode; nothing here
	 * derives it from cstm or faceType.
	 */
	private String barcode;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * Held as a String, so the unit codes from the comment must be compared as text such as "2",
	 * not as numbers. Nothing checks that the value is one of the listed codes or links it to
	 * expiration.
	 */
	private String qs_info; // 保质期单位(1:年,2.月,3.天)

	public String getQs_info() {
		return qs_info;
	}

	public void setQs_info(String qs_info) {
		this.qs_info = qs_info;
	}

	/**
	 * proAttachments, imgList, imgUrlList and imgUrl are four separate image fields. Setting one
	 * leaves the others unchanged, and toString prints all four.
	 */
	public List<ProAttachment> getProAttachments() {
		return proAttachments;
	}

	public void setProAttachments(List<ProAttachment> proAttachments) {
		this.proAttachments = proAttachments;
	}

	/**
	 * selfCount, censorCount and sampleCount are stored independently of the hasSelf, hasCensor
	 * and hasSample flags and of reportNum. For example, a count of 3 with its flag false is
	 * accepted as given.
	 */
	private int sampleCount; // 送检监测数量

	public int getSampleCount() {
		return sampleCount;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	/**
	 * Typed ReportInfo, unlike the three ProductRpt fields kept for the inspection kinds; it stays
	 * null until set.
	 */
	private ReportInfo report; // 进口产品报告对象

	public ReportInfo getReport() {
		return report;
	}

	public void setReport(ReportInfo report) {
		this.report = report;
	}

	/**
	 * Distinct from productCertification, which holds ProductCertification elements; the two lists
	 * are set and read separately.
	 */
	private List<Certification> listOfCertification; // 产品认证

	public List<Certification> getListOfCertification() {
		return listOfCertification;
	}

	public void setListOfCertification(List<Certification> listOfCertification) {
		this.listOfCertification = listOfCertification;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(String characteristic) {
		this.characteristic = characteristic;
	}

	public String getIngredient() {
		return ingredient;
	}

	public void setIngredient(String ingredient) {
		this.ingredient = ingredient;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getNutriStatus() {
		return nutriStatus;
	}

	public void setNutriStatus(String nutriStatus) {
		this.nutriStatus = nutriStatus;
	}

	public boolean isHasSelf() {
		return hasSelf;
	}

	public void setHasSelf(boolean hasSelf) {
		this.hasSelf = hasSelf;
	}

	public boolean isHasCensor() {
		return hasCensor;
	}

	public void setHasCensor(boolean hasCensor) {
		this.hasCensor = hasCensor;
	}

	public boolean isHasSample() {
		return hasSample;
	}

	public void setHasSample(boolean hasSample) {
		this.hasSample = hasSample;
	}

	/**
	 * An unset value reads 0, and any value passed in is stored with no check against the codes in
	 * the comment.
	 */
	private int productType; // 产品类型{--1系统添加；++1个人客户自主添加的

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public String getRegularityStr() {
		return regularityStr;
	}

	public void setRegularityStr(String regularityStr) {
		this.regularityStr = regularityStr;
	}

	/**
	 * A field separate from riskSucceed, with its own accessors isRisk_succeed and
	 * setRisk_succeed. Setting one flag never changes the other, and toString prints both.
	 */
	private boolean risk_succeed; // 最新风险监测是否成功

	public boolean isRisk_succeed() {
		return risk_succeed;
	}

	public void setRisk_succeed(boolean risk_succeed) {
		this.risk_succeed = risk_succeed;
	}

	public String getRiskFailure() {
		return riskFailure;
	}

	public void setRiskFailure(String riskFailure) {
		this.riskFailure = riskFailure;
	}

	public boolean isBindOfProducer() {
		return bindOfProducer;
	}

	public void setBindOfProducer(boolean bindOfProducer) {
		this.bindOfProducer = bindOfProducer;
	}

	public boolean isEnshrine() {
		return enshrine;
	}

	public void setEnshrine(boolean enshrine) {
		this.enshrine = enshrine;
	}

	public List<RecommandProduct> getRecommandProductList() {
		return recommandProductList;
	}

	public void setRecommandProductList(
			List<RecommandProduct> recommandProductList) {
		this.recommandProductList = recommandProductList;
	}

	public String getSelectedCustomerNames() {
		return selectedCustomerNames;
	}

	public void setSelectedCustomerNames(String selectedCustomerNames) {
		this.selectedCustomerNames = selectedCustomerNames;
	}

	public String getIcb_category() {
		return icb_category;
	}

	public void setIcb_category(String icb_category) {
		this.icb_category = icb_category;
	}

	public int getSelfCount() {
		return selfCount;
	}

	public void setSelfCount(int selfCount) {
		this.selfCount = selfCount;
	}

	public int getCensorCount() {
		return censorCount;
	}

	public void setCensorCount(int censorCount) {
		this.censorCount = censorCount;
	}

	/**
	 * selfRpt, censorRpt and sampleRpt are not tied to the counts or flags, so each can be null
	 * even when its count is above 0; read them with a null check.
	 */
	public ProductRpt getSelfRpt() {
		return selfRpt;
	}

	public void setSelfRpt(ProductRpt selfRpt) {
		this.selfRpt = selfRpt;
	}

	public ProductRpt getCensorRpt() {
		return censorRpt;
	}

	public void setCensorRpt(ProductRpt censorRpt) {
		this.censorRpt = censorRpt;
	}

	public ProductRpt getSampleRpt() {
		return sampleRpt;
	}

	public void setSampleRpt(ProductRpt sampleRpt) {
		this.sampleRpt = sampleRpt;
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public String getFaceType() {
		return faceType;
	}

	public void setFaceType(String faceType) {
		this.faceType = faceType;
	}

	/**
	 * productInstances and latestProductInstance are two separate string fields; neither is parsed
	 * here, so any number they carry stays text.
	 */
	public String getProductInstances() {
		return productInstances;
	}

	public void setProductInstances(String productInstances) {
		this.productInstances = productInstances;
	}

	public String getLatestProductInstance() {
		return latestProductInstance;
	}

	public void setLatestProductInstance(String latestProductInstance) {
		this.latestProductInstance = latestProductInstance;
	}

	public String getPdfFormat() {
		return pdfFormat;
	}

	public void setPdfFormat(String pdfFormat) {
		this.pdfFormat = pdfFormat;
	}

	public String getPackageFlag() {
		return packageFlag;
	}

	public void setPackageFlag(String packageFlag) {
		this.packageFlag = packageFlag;
	}

	public String getRiskIndexDate() {
		return riskIndexDate;
	}

	public void setRiskIndexDate(String riskIndexDate) {
		this.riskIndexDate = riskIndexDate;
	}

	public String getSecondCategoryCode() {
		return secondCategoryCode;
	}

	public void setSecondCategoryCode(String secondCategoryCode) {
		this.secondCategoryCode = secondCategoryCode;
	}

	/**
	 * Held as one string, like selectedCustomerNames; nothing here splits either one or checks
	 * that the ids and names line up.
	 */
	public String getSelectedCustomerIds() {
		return selectedCustomerIds;
	}

	public void setSelectedCustomerIds(String selectedCustomerIds) {
		this.selectedCustomerIds = selectedCustomerIds;
	}

	public String getNetContent() {
		return netContent;
	}

	public void setNetContent(String netContent) {
		this.netContent = netContent;
	}

	public List<ProAttachment> getImgList() {
		return imgList;
	}

	public void setImgList(List<ProAttachment> imgList) {
		this.imgList = imgList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Primitive long, so a bean whose id was never set returns 0 rather than null, and callers
	 * cannot tell that apart from a stored id of 0.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCstm() {
		return cstm;
	}

	public void setCstm(String cstm) {
		this.cstm = cstm;
	}

	public List<ProductCertification> getProductCertification() {
		return productCertification;
	}

	public void setProductCertification(
			List<ProductCertification> productCertification) {
		this.productCertification = productCertification;
	}

	public String getNutriLabel() {
		return nutriLabel;
	}

	public void setNutriLabel(String nutriLabel) {
		this.nutriLabel = nutriLabel;
	}

	/**
	 * The three scores are plain ints with no range check, and unset ones read 0.
	 */
	public int getQscoreCensor() {
		return qscoreCensor;
	}

	public void setQscoreCensor(int qscoreCensor) {
		this.qscoreCensor = qscoreCensor;
	}

	public int getQscoreSample() {
		return qscoreSample;
	}

	public void setQscoreSample(int qscoreSample) {
		this.qscoreSample = qscoreSample;
	}

	public int getQscoreSelf() {
		return qscoreSelf;
	}

	public void setQscoreSelf(int qscoreSelf) {
		this.qscoreSelf = qscoreSelf;
	}

	/**
	 * riskIndex and riskIndexDate are both free strings set separately; neither is parsed or
	 * compared here.
	 */
	public String getRiskIndex() {
		return riskIndex;
	}

	public void setRiskIndex(String riskIndex) {
		this.riskIndex = riskIndex;
	}

	public String getTestPropertyName() {
		return testPropertyName;
	}

	public void setTestPropertyName(String testPropertyName) {
		this.testPropertyName = testPropertyName;
	}

	public boolean isRiskSucceed() {
		return riskSucceed;
	}

	public void setRiskSucceed(boolean riskSucceed) {
		this.riskSucceed = riskSucceed;
	}

	public int getReportNum() {
		return reportNum;
	}

	public void setReportNum(int reportNum) {
		this.reportNum = reportNum;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Builds one line by string concatenation, so a null field appears as the text null, and
	 * nested objects and lists print through their own toString. importedProduct, reportFlag and
	 * proUrlList are not part of the output, so a field must be added here to show up in logs.
	 */
	@Override
	public String toString() {
		return "CommodityInfo [name=" + name + ", id=" + id + ", imgUrl="
				+ imgUrl + ", cstm=" + cstm + ", productCertification="
				+ productCertification + ", nutriLabel=" + nutriLabel
				+ ", qscoreCensor=" + qscoreCensor + ", qscoreSample="
				+ qscoreSample + ", qscoreSelf=" + qscoreSelf + ", riskIndex="
				+ riskIndex + ", testPropertyName=" + testPropertyName
				+ ", riskSucceed=" + riskSucceed + ", reportNum=" + reportNum
				+ ", expiration=" + expiration + ", format=" + format
				+ ", feature=" + feature + ", status=" + status + ", note="
				+ note + ", organization=" + organization + ", category="
				+ category + ", local=" + local + ", businessBrand="
				+ businessBrand + ", producer=" + producer + ", barcode="
				+ barcode + ", unit=" + unit + ", qs_info=" + qs_info
				+ ", proAttachments=" + proAttachments + ", sampleCount="
				+ sampleCount + ", report=" + report + ", listOfCertification="
				+ listOfCertification + ", expirationDate=" + expirationDate
				+ ", listOfNutrition=" + listOfNutrition + ", otherName="
				+ otherName + ", characteristic=" + characteristic
				+ ", ingredient=" + ingredient + ", des=" + des
				+ ", nutriStatus=" + nutriStatus + ", hasSelf=" + hasSelf
				+ ", hasCensor=" + hasCensor + ", hasSample=" + hasSample
				+ ", productType=" + productType + ", lastModifyTime="
				+ lastModifyTime + ", regularityStr=" + regularityStr
				+ ", risk_succeed=" + risk_succeed + ", riskFailure="
				+ riskFailure + ", bindOfProducer=" + bindOfProducer
				+ ", enshrine=" + enshrine + ", recommandProductList="
				+ recommandProductList + ", selectedCustomerNames="
				+ selectedCustomerNames + ", icb_category=" + icb_category
				+ ", selfCount=" + selfCount + ", censorCount=" + censorCount
				+ ", selfRpt=" + selfRpt + ", censorRpt=" + censorRpt
				+ ", sampleRpt=" + sampleRpt + ", imgUrlList=" + imgUrlList
				+ ", faceType=" + faceType + ", productInstances="
				+ productInstances + ", latestProductInstance="
				+ latestProductInstance + ", pdfFormat=" + pdfFormat
				+ ", packageFlag=" + packageFlag + ", riskIndexDate="
				+ riskIndexDate + ", secondCategoryCode=" + secondCategoryCode
				+ ", selectedCustomerIds=" + selectedCustomerIds
				+ ", netContent=" + netContent + ", imgList=" + imgList
				+ ", shareUrl=" + shareUrl + "]";
	}

	/**
	 * Separate from report and reportFlag; setting the imported product fills neither of them.
	 */
	public ImportedProduct getImportedProduct() {
		return importedProduct;
	}

	public void setImportedProduct(ImportedProduct importedProduct) {
		this.importedProduct = importedProduct;
	}

	/**
	 * An unset flag reads 0. Per the field comment only 1 marks a product with a report, and any
	 * other value is stored as given.
	 */
	public int getReportFlag() {
		return reportFlag;
	}

	public void setReportFlag(int reportFlag) {
		this.reportFlag = reportFlag;
	}

	/**
	 * Each ShoppingUrl carries its own proId; nothing here checks that it matches this bean's id.
	 */
	public List<ShoppingUrl> getProUrlList() {
		return proUrlList;
	}

	public void setProUrlList(List<ShoppingUrl> proUrlList) {
		this.proUrlList = proUrlList;
	}
}
