/*
 * Holds one ECG recording's descriptive record as a plain bean, with every value stored as a
 * String behind a getter and setter. The values cover file info, member details, terminal and
 * acquisition-device details, waveform layout, parsed measurements, and evaluation and
 * verification results. Callers fill the record field by field through the setters and read it
 * back through the getters; the class does no parsing, conversion or checking of its own. A few
 * fields start with default values, so a caller only sets them when the recording differs, and
 * every other field stays null until set. No call order is required, and the instance itself is
 * the only state.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

/**
 * Field prefixes group related values; each getter returns exactly what its matching setter last
 * stored, or the initial value if none was stored.
 */
public class UserDigestInfo {

  /**
   * Starts at "1.00", so a record built without calling setFileInfo_Version still reports a
   * version; the setter can replace it with any text, including null.
   */
  private String FileInfo_Version = "1.00";//数据结构版本
  /**
   * Null until set; the class only stores the name and never opens or checks the file it refers
   * to.
   */
  private String FileInfo_HeartFileName;//外部Dat文件命名
  /**
   * Kept exactly as supplied, because nothing here computes the hash or compares it with the data,
   * so a caller has to set it only after the data it describes is final.
   */
  private String FileInfo_BinFileMD5;//Bin数据MD5
  /**
   * The MemberInfo_ fields start null and take whatever text the caller passes, with no format
   * enforced, so a birth date or sex value is stored in whatever form the caller chose.
   */
  private String MemberInfo_Id;
  private String MemberInfo_Pacemaker;
  private String MemberInfo_Name;
  private String MemberInfo_Sex;
  private String MemberInfo_BirthDate;
  private String MemberInfo_Race;
  private String DTTI_TerminalManufacturer;
  private String DTTI_TerminalType;
  /**
   * The only terminal field with a default; the other DTTI_ fields stay null until set.
   */
  private String DTTI_TerminalOS="android";
  private String DTTI_TerminalOSVersion;
  private String DTTI_TerminalAPPName;
  private String DTTI_TerminalAPPVersion;
  private String DTTI_TerminalDataProcessVersion;
  private String DTTI_DataSourcePTN;
  private String DTTI_DataReceivedPTN;
  /**
   * A length held as a String, so a caller reading it back has to parse it and handle a null or
   * non-numeric value itself.
   */
  private String DTTI_DataLength;
  /**
   * The DADI_ fields all start null and only store whatever the caller assigns.
   */
  private String DADI_DeviceManufacturer;
  private String DADI_DeviceType;
  private String DADI_DeviceHardwareVersion;
  private String DADI_DeviceSoftwareVersion;
  private String DADI_DeviceSN;
  private String DADI_DeviceMAC;
  private String DADI_AcquisitionDataType;
  /**
   * The unit is part of the text, so the value is "500Hz" rather than a number, and code that
   * needs the rate as a number has to strip the unit before parsing.
   */
  private String Waveform_SamplingFreq = "500Hz";  //采样率
  /**
   * Has no default, unlike the sampling rate above, so it reads as null until a caller sets it.
   */
  private String Waveform_SamplingGain;//采样精度
  private String Waveform_GatherTimeStart;
  private String Waveform_GatherTimeEnd;
  /**
   * Stored as the text "12", which matches the twelve slash-separated names in Waveform_LeadNames;
   * changing one without the other leaves the two fields disagreeing, since nothing here keeps
   * them in step.
   */
  private String Waveform_StorageLeadCount = "12";
  /**
   * This is a layout label only, because the class never reads or rearranges any sample data.
   */
  private String Waveform_LeadOrderType = "AlternatRank";
  /**
   * The byte-order label is only recorded here; whatever writes or reads the sample bytes has to
   * follow it.
   */
  private String Waveform_LeadStorageType = "SmallEndian";
  private String Waveform_LeadNames = "I/II/III/aVR/aVL/aVF/V1/V2/V3/V4/V5/V6";
  /**
   * A lead-placement label stored as text like the other Waveform_ defaults; setWaveform_LeadType
   * can overwrite it.
   */
  private String Waveform_LeadType = "Mason-Likar";
  /**
   * The ParsingInfo_ fields hold measurement results as strings, so their units and number format
   * are whatever the caller supplies.
   */
  private String ParsingInfo_PRInt;
  private String ParsingInfo_QRSInt;
  private String ParsingInfo_QTInt;
  private String ParsingInfo_QTCInt;
  private String ParsingInfo_PRTAxis;
  private String ParsingInfo_HeartRate;
  private String ParsingInfo_AvgHeartRate;
  /**
   * The DEI_ fields pair a result, a time and a doctor ID for the evaluation and again for the
   * verification; each is set on its own, so one group may be filled while the other is still
   * null.
   */
  private String DEI_EvaluationResult;
  private String DEI_EvaluationTime;
  private String DEI_EvaluationDoctorID;
  private String DEI_VerifyResult;
  private String DEI_VerifyTime;
  private String DEI_VerifyDoctorID;

  public String getFileInfo_Version() {
    return FileInfo_Version;
  }

  /**
   * Setters assign the argument directly, so passing null clears a field, including one that
   * started with a default.
   */
  public void setFileInfo_Version(String fileInfo_Version) {
    FileInfo_Version = fileInfo_Version;
  }

  public String getFileInfo_HeartFileName() {
    return FileInfo_HeartFileName;
  }

  public void setFileInfo_HeartFileName(String fileInfo_HeartFileName) {
    FileInfo_HeartFileName = fileInfo_HeartFileName;
  }

  public String getFileInfo_BinFileMD5() {
    return FileInfo_BinFileMD5;
  }

  public void setFileInfo_BinFileMD5(String fileInfo_BinFileMD5) {
    FileInfo_BinFileMD5 = fileInfo_BinFileMD5;
  }

  public String getMemberInfo_Id() {
    return MemberInfo_Id;
  }

  public void setMemberInfo_Id(String memberInfo_Id) {
    MemberInfo_Id = memberInfo_Id;
  }

  public String getMemberInfo_Pacemaker() {
    return MemberInfo_Pacemaker;
  }

  public void setMemberInfo_Pacemaker(String memberInfo_Pacemaker) {
    MemberInfo_Pacemaker = memberInfo_Pacemaker;
  }

  public String getMemberInfo_Name() {
    return MemberInfo_Name;
  }

  public void setMemberInfo_Name(String memberInfo_Name) {
    MemberInfo_Name = memberInfo_Name;
  }

  public String getMemberInfo_Sex() {
    return MemberInfo_Sex;
  }

  public void setMemberInfo_Sex(String memberInfo_Sex) {
    MemberInfo_Sex = memberInfo_Sex;
  }

  public String getMemberInfo_BirthDate() {
    return MemberInfo_BirthDate;
  }

  public void setMemberInfo_BirthDate(String memberInfo_BirthDate) {
    MemberInfo_BirthDate = memberInfo_BirthDate;
  }

  public String getMemberInfo_Race() {
    return MemberInfo_Race;
  }

  public void setMemberInfo_Race(String memberInfo_Race) {
    MemberInfo_Race = memberInfo_Race;
  }

  public String getDTTI_TerminalManufacturer() {
    return DTTI_TerminalManufacturer;
  }

  /**
   * From the DTTI_ fields on, each parameter has the same name as its field, so the assignment
   * needs this. to reach the field instead of the parameter.
   */
  public void setDTTI_TerminalManufacturer(String DTTI_TerminalManufacturer) {
    this.DTTI_TerminalManufacturer = DTTI_TerminalManufacturer;
  }

  public String getDTTI_TerminalType() {
    return DTTI_TerminalType;
  }

  public void setDTTI_TerminalType(String DTTI_TerminalType) {
    this.DTTI_TerminalType = DTTI_TerminalType;
  }

  public String getDTTI_TerminalOS() {
    return DTTI_TerminalOS;
  }

  public void setDTTI_TerminalOS(String DTTI_TerminalOS) {
    this.DTTI_TerminalOS = DTTI_TerminalOS;
  }

  public String getDTTI_TerminalOSVersion() {
    return DTTI_TerminalOSVersion;
  }

  public void setDTTI_TerminalOSVersion(String DTTI_TerminalOSVersion) {
    this.DTTI_TerminalOSVersion = DTTI_TerminalOSVersion;
  }

  public String getDTTI_TerminalAPPName() {
    return DTTI_TerminalAPPName;
  }

  public void setDTTI_TerminalAPPName(String DTTI_TerminalAPPName) {
    this.DTTI_TerminalAPPName = DTTI_TerminalAPPName;
  }

  public String getDTTI_TerminalAPPVersion() {
    return DTTI_TerminalAPPVersion;
  }

  public void setDTTI_TerminalAPPVersion(String DTTI_TerminalAPPVersion) {
    this.DTTI_TerminalAPPVersion = DTTI_TerminalAPPVersion;
  }

  public String getDTTI_TerminalDataProcessVersion() {
    return DTTI_TerminalDataProcessVersion;
  }

  public void setDTTI_TerminalDataProcessVersion(String DTTI_TerminalDataProcessVersion) {
    this.DTTI_TerminalDataProcessVersion = DTTI_TerminalDataProcessVersion;
  }

  public String getDTTI_DataSourcePTN() {
    return DTTI_DataSourcePTN;
  }

  public void setDTTI_DataSourcePTN(String DTTI_DataSourcePTN) {
    this.DTTI_DataSourcePTN = DTTI_DataSourcePTN;
  }

  public String getDTTI_DataReceivedPTN() {
    return DTTI_DataReceivedPTN;
  }

  public void setDTTI_DataReceivedPTN(String DTTI_DataReceivedPTN) {
    this.DTTI_DataReceivedPTN = DTTI_DataReceivedPTN;
  }

  public String getDTTI_DataLength() {
    return DTTI_DataLength;
  }

  public void setDTTI_DataLength(String DTTI_DataLength) {
    this.DTTI_DataLength = DTTI_DataLength;
  }

  public String getDADI_DeviceManufacturer() {
    return DADI_DeviceManufacturer;
  }

  public void setDADI_DeviceManufacturer(String DADI_DeviceManufacturer) {
    this.DADI_DeviceManufacturer = DADI_DeviceManufacturer;
  }

  public String getDADI_DeviceType() {
    return DADI_DeviceType;
  }

  public void setDADI_DeviceType(String DADI_DeviceType) {
    this.DADI_DeviceType = DADI_DeviceType;
  }

  public String getDADI_DeviceHardwareVersion() {
    return DADI_DeviceHardwareVersion;
  }

  public void setDADI_DeviceHardwareVersion(String DADI_DeviceHardwareVersion) {
    this.DADI_DeviceHardwareVersion = DADI_DeviceHardwareVersion;
  }

  public String getDADI_DeviceSoftwareVersion() {
    return DADI_DeviceSoftwareVersion;
  }

  public void setDADI_DeviceSoftwareVersion(String DADI_DeviceSoftwareVersion) {
    this.DADI_DeviceSoftwareVersion = DADI_DeviceSoftwareVersion;
  }

  public String getDADI_DeviceSN() {
    return DADI_DeviceSN;
  }

  public void setDADI_DeviceSN(String DADI_DeviceSN) {
    this.DADI_DeviceSN = DADI_DeviceSN;
  }

  public String getDADI_DeviceMAC() {
    return DADI_DeviceMAC;
  }

  public void setDADI_DeviceMAC(String DADI_DeviceMAC) {
    this.DADI_DeviceMAC = DADI_DeviceMAC;
  }

  public String getDADI_AcquisitionDataType() {
    return DADI_AcquisitionDataType;
  }

  public void setDADI_AcquisitionDataType(String DADI_AcquisitionDataType) {
    this.DADI_AcquisitionDataType = DADI_AcquisitionDataType;
  }

  public String getWaveform_SamplingFreq() {
    return Waveform_SamplingFreq;
  }

  /**
   * A bare number such as "250" is accepted; the class does not require the unit suffix that the
   * default carries.
   */
  public void setWaveform_SamplingFreq(String waveform_SamplingFreq) {
    Waveform_SamplingFreq = waveform_SamplingFreq;
  }

  public String getWaveform_SamplingGain() {
    return Waveform_SamplingGain;
  }

  public void setWaveform_SamplingGain(String waveform_SamplingGain) {
    Waveform_SamplingGain = waveform_SamplingGain;
  }

  public String getWaveform_GatherTimeStart() {
    return Waveform_GatherTimeStart;
  }

  public void setWaveform_GatherTimeStart(String waveform_GatherTimeStart) {
    Waveform_GatherTimeStart = waveform_GatherTimeStart;
  }

  public String getWaveform_GatherTimeEnd() {
    return Waveform_GatherTimeEnd;
  }

  public void setWaveform_GatherTimeEnd(String waveform_GatherTimeEnd) {
    Waveform_GatherTimeEnd = waveform_GatherTimeEnd;
  }

  public String getWaveform_StorageLeadCount() {
    return Waveform_StorageLeadCount;
  }

  /**
   * The count is stored as text such as "8" and is not checked against the lead names.
   */
  public void setWaveform_StorageLeadCount(String waveform_StorageLeadCount) {
    Waveform_StorageLeadCount = waveform_StorageLeadCount;
  }

  public String getWaveform_LeadOrderType() {
    return Waveform_LeadOrderType;
  }

  public void setWaveform_LeadOrderType(String waveform_LeadOrderType) {
    Waveform_LeadOrderType = waveform_LeadOrderType;
  }

  public String getWaveform_LeadStorageType() {
    return Waveform_LeadStorageType;
  }

  public void setWaveform_LeadStorageType(String waveform_LeadStorageType) {
    Waveform_LeadStorageType = waveform_LeadStorageType;
  }

  public String getWaveform_LeadNames() {
    return Waveform_LeadNames;
  }

  /**
   * Any separator or order is stored as given, so readers that split on "/" depend on the caller
   * keeping that format.
   */
  public void setWaveform_LeadNames(String waveform_LeadNames) {
    Waveform_LeadNames = waveform_LeadNames;
  }

  public String getWaveform_LeadType() {
    return Waveform_LeadType;
  }

  public void setWaveform_LeadType(String waveform_LeadType) {
    Waveform_LeadType = waveform_LeadType;
  }

  public String getParsingInfo_PRInt() {
    return ParsingInfo_PRInt;
  }

  public void setParsingInfo_PRInt(String parsingInfo_PRInt) {
    ParsingInfo_PRInt = parsingInfo_PRInt;
  }

  public String getParsingInfo_QRSInt() {
    return ParsingInfo_QRSInt;
  }

  public void setParsingInfo_QRSInt(String parsingInfo_QRSInt) {
    ParsingInfo_QRSInt = parsingInfo_QRSInt;
  }

  public String getParsingInfo_QTInt() {
    return ParsingInfo_QTInt;
  }

  public void setParsingInfo_QTInt(String parsingInfo_QTInt) {
    ParsingInfo_QTInt = parsingInfo_QTInt;
  }

  public String getParsingInfo_QTCInt() {
    return ParsingInfo_QTCInt;
  }

  public void setParsingInfo_QTCInt(String parsingInfo_QTCInt) {
    ParsingInfo_QTCInt = parsingInfo_QTCInt;
  }

  public String getParsingInfo_PRTAxis() {
    return ParsingInfo_PRTAxis;
  }

  public void setParsingInfo_PRTAxis(String parsingInfo_PRTAxis) {
    ParsingInfo_PRTAxis = parsingInfo_PRTAxis;
  }

  public String getParsingInfo_HeartRate() {
    return ParsingInfo_HeartRate;
  }

  public void setParsingInfo_HeartRate(String parsingInfo_HeartRate) {
    ParsingInfo_HeartRate = parsingInfo_HeartRate;
  }

  public String getParsingInfo_AvgHeartRate() {
    return ParsingInfo_AvgHeartRate;
  }

  public void setParsingInfo_AvgHeartRate(String parsingInfo_AvgHeartRate) {
    ParsingInfo_AvgHeartRate = parsingInfo_AvgHeartRate;
  }

  public String getDEI_EvaluationResult() {
    return DEI_EvaluationResult;
  }

  /**
   * Evaluation and verification setters are independent; setting a result does not fill in its
   * time or doctor ID.
   */
  public void setDEI_EvaluationResult(String DEI_EvaluationResult) {
    this.DEI_EvaluationResult = DEI_EvaluationResult;
  }

  public String getDEI_EvaluationTime() {
    return DEI_EvaluationTime;
  }

  public void setDEI_EvaluationTime(String DEI_EvaluationTime) {
    this.DEI_EvaluationTime = DEI_EvaluationTime;
  }

  public String getDEI_EvaluationDoctorID() {
    return DEI_EvaluationDoctorID;
  }

  public void setDEI_EvaluationDoctorID(String DEI_EvaluationDoctorID) {
    this.DEI_EvaluationDoctorID = DEI_EvaluationDoctorID;
  }

  public String getDEI_VerifyResult() {
    return DEI_VerifyResult;
  }

  public void setDEI_VerifyResult(String DEI_VerifyResult) {
    this.DEI_VerifyResult = DEI_VerifyResult;
  }

  public String getDEI_VerifyTime() {
    return DEI_VerifyTime;
  }

  public void setDEI_VerifyTime(String DEI_VerifyTime) {
    this.DEI_VerifyTime = DEI_VerifyTime;
  }

  public String getDEI_VerifyDoctorID() {
    return DEI_VerifyDoctorID;
  }

  /**
   * Like every other setter, it stores the value without validation.
   */
  public void setDEI_VerifyDoctorID(String DEI_VerifyDoctorID) {
    this.DEI_VerifyDoctorID = DEI_VerifyDoctorID;
  }
}
