/*
 * Immutable record of a Holter recording's patient details and acquisition settings, built through
 * a nested Builder whose setters replace "none" codes with defaults. Each public convenience
 * constructor chains builder setters and hands the builder to the constructor that copies every
 * field. The nested annotation types serve only as holders for the int codes for version,
 * duration, sample frequency and pacemaker lead.
 */
package com.rennevex.electrocardio.holter;

import java.util.Date;

public class HolterInfo {

  public @interface HolterVersion {
    int VERSION_3 = 3;
    int VERSION_2 = 2;
    int VERSION_1 = 1;
  }

  /**
   * Duration codes equal their hour counts, with 0 meaning unset.
   */
  public @interface HolterSustainDuration {
    int DURATION_NONE = 0;
    int DURATION_24_HOURS = 24;
    int DURATION_48_HOURS = 48;
    int DURATION_72_HOURS = 72;

  }

  /**
   * Frequency codes are ordinals, not hertz: the value 3 stands for 500 Hz.
   */
  public @interface HolterSampleFrequency {
    int FREQUENCY_NONE = 0;
    int FREQUENCY_125HZ = 1;
    int FREQUENCY_250HZ = 2;
    int FREQUENCY_500HZ = 3;
    int FREQUENCY_1000HZ = 4;
    int FREQUENCY_16000HZ = 5;
  }

  /**
   * Lead codes, where 0 means no pacemaker calculation.
   */
  public @interface HolterCalcPacemakerLead {
    int PACEMAKER_NONE = 0;
    int PACEMAKER_LEAD_I = 1;
    int PACEMAKER_LEAD_II = 2;
    int PACEMAKER_LEAD_V1 = 3;
    int PACEMAKER_LEAD_V2 = 4;
    int PACEMAKER_LEAD_V3 = 5;
    int PACEMAKER_LEAD_V4 = 6;
    int PACEMAKER_LEAD_V5 = 7;
    int PACEMAKER_LEAD_V6 = 8;
  }

  private final String name;
  private final Date birthday;
  private final String gender;
  private final String checklist;
  private final Date launchTime;
  private final int sustainDuration;
  private final int sampleFreq;
  /**
   * Set together with calcPacemakerInWhichLead by setCalcPacemakerLead, so the lead is meaningful
   * only when this is true.
   */
  private final boolean isCalcPacemaker;
  private final int calcPacemakerInWhichLead;

  public String getName() {
    return name;
  }

  public Date getBirthday() {
    return birthday;
  }

  public String getGender() {
    return gender;
  }

  public Date getLaunchTime() {
    return launchTime;
  }

  public String getChecklist() {
    return checklist;
  }

  public int getSustainDuration() {
    return sustainDuration;
  }

  public int getSampleFreq() {
    return sampleFreq;
  }

  public boolean isCalcPacemaker() {
    return isCalcPacemaker;
  }

  public int getCalcPacemakerInWhichLead() {
    return calcPacemakerInWhichLead;
  }

  /**
   * Produces a record with the raw builder defaults: empty strings, the current time for both
   * dates, and zero codes.
   */
  private HolterInfo() {
    this(new Builder());
  }

  /**
   * The duration, frequency and lead setters are not called here, so those fields keep the
   * builder's 0 and false instead of the defaults the setters would substitute.
   */
  public HolterInfo(String name, Date birthday, String gender, Date launchTime) {
    this(new Builder()
        .setPatientName(name)
        .setPatientBirthday(birthday)
        .setPatientGender(gender)
        .setLaunchTime(launchTime));
  }

  public HolterInfo(String name, Date birthday, String gender, Date launchTime, String checklist) {
    this(new Builder()
        .setPatientName(name)
        .setPatientBirthday(birthday)
        .setPatientGender(gender)
        .setLaunchTime(launchTime)
        .setChecklist(checklist));
  }

  /**
   * Duration and frequency go through their setters, so passing 0 yields 24 hours and code 3;
   * pacemaker calculation stays off.
   */
  public HolterInfo(String name, Date birthday, String gender, Date launchTime, String checklist, int sustainDuration, int sampleFreq) {
    this(new Builder()
        .setPatientName(name)
        .setPatientBirthday(birthday)
        .setPatientGender(gender)
        .setLaunchTime(launchTime)
        .setChecklist(checklist)
        .setSustainDuration(sustainDuration)
        .setSampleFreq(sampleFreq));
  }

  public HolterInfo(String name, Date birthday, String gender, Date launchTime, String checklist, int sustainDuration, int sampleFreq, int pacemakerLead) {
    this(new Builder()
        .setPatientName(name)
        .setPatientBirthday(birthday)
        .setPatientGender(gender)
        .setLaunchTime(launchTime)
        .setChecklist(checklist)
        .setSustainDuration(sustainDuration)
        .setSampleFreq(sampleFreq)
        .setCalcPacemakerLead(pacemakerLead));
  }

  /**
   * Copies each builder field by reference, so the Date objects are the same instances the builder
   * held.
   */
  public HolterInfo(Builder builder) {
    name = builder.name;
    birthday = builder.birthday;
    gender = builder.gender;
    checklist = builder.checklist;
    launchTime = builder.launchTime;
    sustainDuration = builder.sustainDuration;
    sampleFreq = builder.sampleFreq;
    isCalcPacemaker = builder.isCalcPacemaker;
    calcPacemakerInWhichLead = builder.calcPacemakerInWhichLead;
  }

  public final static class Builder {

    private String name;
    private Date birthday;
    private String gender;
    private Date launchTime;
    private String checklist;
    private int sustainDuration;
    private int sampleFreq;
    private boolean isCalcPacemaker;
    private int calcPacemakerInWhichLead;

    /**
     * Birthday and launchTime default to the moment the builder is created.
     */
    protected Builder() {
      name = "";
      birthday = new Date();
      gender = "";
      launchTime = new Date();
      checklist = "";
      sustainDuration = 0;
      sampleFreq = 0;
      isCalcPacemaker = false;
      calcPacemakerInWhichLead = 0;
    }

    protected Builder setPatientName(String name) {
      this.name = name;
      return this;
    }

    protected Builder setPatientGender(String gender) {
      this.gender = gender;
      return this;
    }

    protected Builder setPatientBirthday(Date birthday) {
      this.birthday = birthday;
      return this;
    }

    protected Builder setLaunchTime(Date launchTime) {
      this.launchTime = launchTime;
      return this;
    }

    protected Builder setChecklist(String checklist) {
      this.checklist = checklist;
      return this;
    }

    protected Builder setSustainDuration(int sustainDuration) {
      // Only 0 is remapped, to 24; any other value, even one outside the listed codes, is stored
      // unchanged.
      this.sustainDuration = sustainDuration == HolterSustainDuration.DURATION_NONE ? HolterSustainDuration.DURATION_24_HOURS : sustainDuration;
      return this;
    }

    protected Builder setSampleFreq(int sampleFreq) {
      // Only 0 is remapped, to FREQUENCY_500HZ (3); other values pass through.
      this.sampleFreq = sampleFreq == HolterSampleFrequency.FREQUENCY_NONE ? HolterSampleFrequency.FREQUENCY_500HZ : sampleFreq;
      return this;
    }

    /**
     * A lead of 0 switches calculation off yet still records lead I: 0 gives false and 1, while 7
     * gives true and 7.
     */
    protected Builder setCalcPacemakerLead(int calcPacemakerLead) {
      this.isCalcPacemaker = calcPacemakerLead != HolterCalcPacemakerLead.PACEMAKER_NONE;
      this.calcPacemakerInWhichLead = calcPacemakerLead == HolterCalcPacemakerLead.PACEMAKER_NONE ? HolterCalcPacemakerLead.PACEMAKER_LEAD_I : calcPacemakerLead;
      return this;
    }

    /**
     * Same result as calling new HolterInfo(this).
     */
    protected HolterInfo build() {
      return new HolterInfo(this);
    }
  }

}
