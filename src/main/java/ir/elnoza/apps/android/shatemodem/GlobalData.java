package ir.elnoza.apps.android.shatemodem;

import android.app.Application;

public class GlobalData extends Application{
  /**
   * modem ip address
   */
  private String ip;
  /**
   * telnet port
   */
  private int port;
  /**
   * adsl username
   */
  private String pppUserName;
  /**
   * adsl password
   */
  private String pppPassword;
  /**
   * wifi ssid
   */
  private String ssid;
  /**
   * wifi password
   */
  private String wifiKey;
  /**
   * modem login username
   */
  private String modemLogin;
  /**
   * modem login password
   */
  private String modemPassword;
  /**
   * vpi number
   */
  private long vpi;
  /**
   * vci number
   */
  private long vci;
  /**
   * wifi channel (6 is default)
   */
  private int channel;
  /**
   * minimum lenght of wifi password (8 is default)
   */
  private int wifiKeyLength;
  /**
   * minimum of adsl username lenght ( 1 is default)
   */
  private int pppUsernameMinimumLength;
  /**
   * minimum of ppp password lenght ( 1 is default)
   */
  private int pppPasswordMinimumLength;
  /**
   * model name for example "P660"
   */
  private String model = null;
  /**
   * brand name for example "ZyXEL"
   */
  private String brand = null;

  private String switchOn = null;
  /**
   * WiFi Encryption Type
   */
  private String encryptionType;
  /**
   * ACS URL
   */
  private String acsUrl = null;
  /**
   * ACS User name
   */
  private String acsUsername = null;
  /**
   * ACS password
   */
  private String acsPassword = null;
  /**
   * CPE URL Path
   */
  private String cpePath = null;
  /**
   * Port number of TR-069 running on CPE
   */
  private int cpePort = 0;
  /**
   * CPE user name
   */
  private String cpeUsername = null;
  /**
   * CPE password
   */
  private String cpePassword = null;
  /**
   * Enable periodic inform?
   */
  private String periodicEnable = null;
  /**
   * Period time of inform
   */
  private int periodicInterval = 0;


  public GlobalData(){
    /**
     * if you want change default values of storing data (in application context) you should change below values
     */
    //modem ip address
    this.setIp("192.168.1.1");
    //modem telnet port
    this.setPort(23);
    //modem default username to access to modem
    this.setModemLogin("admin");
    //modem default password to access to modem
    this.setModemPassword("admin");
    //Default ppp username
    this.setPppUserName("");
    //Default ppp password
    this.setPppPassword("");
    //Default vpi
    this.setVpi(0);
    //Default vci
    this.setVci(35);
    //Minimum length of PPP username
    this.setMinimumPppUserNameLength(1);
    //Minimum length of PPP password
    this.setMinimumPppPasswordLength(1);
    //Ssid
    this.setSsid("");
    //Default wifi password
    this.setWifiKey("");
    //Default wifi channel
    this.setChannel(6);
    //Minimum length of wifi password
    this.setMinimumWifiKeyLength(8);
    //Default wifi encryption type
    this.setEncryptionType("wpapsk");
    //Default switch on ("1" is turn on)
    this.setSwitchOn("1");
    // Default ACS URL
    this.setAcsUrl("http://acs-server.example:9675");
    // Default ACS User name
    this.setAcsUsername("admin");
    // Default ACS password
    this.setAcsPassword("admin");
    // Default CPE URL Path
    this.setCpePath("/tr069/");
    // Default CPE port number
    this.setCpePort(7548);
    // Default CPE User name
    this.setCpeUsername("");
    // Default CPE password
    this.setCpePassword("");
    // Default enable periodic inform
    this.setPeriodicEnable("1");
    // Default periodic inform interval
    this.setPeriodicInterval(3600);
  }


  /**
   * Switch On
   * @return String
   */
  public String getSwitchOn() {
    return this.switchOn;
  }

  /**
   * set value for Switch On
   * @param value
   */
  public void setSwitchOn(String value){
    this.switchOn=value;
  }

  /**
   * set value for ACS Url
   * @param value
   */
  public void setAcsUrl(String value){
    this.acsUrl=value;
  }

  /**
   * get value of ACS Url
   * @return String
   */
  public String getAcsUrl() {
    return this.acsUrl;
  }

  /**
   * set Value for ACS Username
   * @param value
   */
  public void setAcsUsername(String value){
    this.acsUsername=value;
  }

  /**
   * get value of ACS Username
   * @return String
   */
  public String getAcsUsername() {
    return this.acsUsername;
  }

  /**
   * set Value for ACS password
   * @param value
   */
  public void setAcsPassword(String value){
    this.acsPassword=value;
  }

  /**
   * get value of ACS password
   * @return String
   */
  public String getAcsPassword() {
    return this.acsPassword;
  }

  /**
   * set Value for CPE Path
   * @param value
   */
  public void setCpePath(String value){
    this.cpePath=value;
  }

  /**
   * get value of CPE Path
   * @return String
   */
  public String getCpePath() {
    return this.cpePath;
  }

  /**
   * set Value for CPE Port
   * @param value
   */
  public void setCpePort(int value){
    this.cpePort=value;
  }

  /**
   * get value of CPE port
   * @return int
   */
  public int getCpePort() {
    return this.cpePort;
  }

  /**
   * set Value for CPE Username
   * @param value
   */
  public void setCpeUsername(String value){
    this.cpeUsername=value;
  }

  /**
   * get value of CPE username
   * @return String
   */
  public String getCpeUsername() {
    return this.cpeUsername;
  }

  /**
   * set Value for CPE password
   * @param value
   */
  public void setCpePassword(String value){
    this.cpePassword=value;
  }

  /**
   * get value of CPE password
   * @return String
   */
  public String getCpePassword() {
    return this.cpePassword;
  }

  /**
   * set value of enable periodic inform
   * @param value
   */
  public void setPeriodicEnable(String value){
    this.periodicEnable=value;
  }

  /**
   * get value enable periodic inform
   * @return String
   */
  public String getPeriodicEnable() {
    return this.periodicEnable;
  }

  /**
   * set interval of periodic inform
   * @param value
   */
  public void setPeriodicInterval(int value){
    this.periodicInterval=value;
  }

  /**
   * get value interval of periodic inform
   * @return int
   */
  public int getPeriodicInterval() {
    return this.periodicInterval;
  }

  /**
   * Get modem 's ip address.
   * @return String
   */
  public String getIp() {
    return this.ip;
  }
  /**
   * Set modem 's ip address.
   */
  public void setIp(String ip) {
    this.ip = ip.trim();
  }

  /**
   * Get telnet port.
   * @return int
   */
  public int getPort() {
    return this.port;
  }
  /**
   * Set telnet port.
   */
  public void setPort(int port) {
    this.port = port;
  }

  /**
   * Get PPP Username.
   * @return string
   */
  public String getPppUserName() {
    return this.pppUserName;
  }
  /**
   * Set PPP Username.
   */
  public void setPppUserName(String pppUserName) {
    this.pppUserName = pppUserName.trim();
  }

  /**
   * Get PPP Password.
   * @return string
   */
  public String getPppPassword() {
    return this.pppPassword;
  }
  /**
   * Set PPP Password.
   */
  public void  setPppPassword(String pppPassword) {
    this.pppPassword = pppPassword.trim();
  }

  /**
   * Get wifi ssid.
   * @return string
   */
  public String getSsid() {
    return this.ssid;
  }
  /**
   * Set wifi ssid.
   */
  public void setSsid(String ssid) {
    this.ssid = ssid.trim();
  }

  /**
   * Get wifi Key.
   * @return string
   */
  public String getWifiKey() {
    return this.wifiKey;
  }
  /**
   * Set Wifi Key.
   */
  public void  setWifiKey(String value) {
    this.wifiKey = value.trim();
  }

  /**
   * Get modem Login.
   * @return string
   */
  public String getModemLogin() {
    return this.modemLogin;
  }
  /**
   * Set modem Login.
   */
  public void  setModemLogin(String value) {
    this.modemLogin = value.trim();
  }

  /**
   * Get modem password.
   * @return string
   */
  public String getModemPassword() {
    return this.modemPassword;
  }
  /**
   * Set modem password.
   */
  public void  setModemPassword(String value) {
    this.modemPassword = value.trim();
  }

  /**
   * Get VPI .
   * @return long
   */
  public long getVpi() {
    return this.vpi;
  }
  /**
   * Set VPI
   */
  public void  setVpi(long value) {
    this.vpi = value;
  }

  /**
   * Get VCI.
   * @return long
   */
  public long getVci() {
    return this.vci;
  }
  /**
   * Set VCI
   */
  public void  setVci(long value) {
    this.vci = value;
  }

  /**
   * Get Channel.
   * @return int
   */
  public int getChannel() {
    return this.channel;
  }

  /**
   * Set Channel.
   */
  public void  setChannel(int value) {
    this.channel = value;
  }

  /**
   * set minimum Wifi key lenght.
   */
  public void  setMinimumWifiKeyLength(int value) {
    this.wifiKeyLength = value;
  }

  /**
   * Get minimum Wifi key lenght
   * @return Integer
   */
  public int getMinimumWifiKeyLength() {
    return this.wifiKeyLength;
  }

  /**
   * set minimum adsl username lenght.
   */
  public void  setMinimumPppUserNameLength(int value) {
    this.pppUsernameMinimumLength = value;
  }

  /**
   * Get adsl username lenght
   * @return Integer
   */
  public int getMinimumPppUserNameLength() {
    return this.pppUsernameMinimumLength;
  }

  /**
   * set ppp minimum ppp password lenght.
   */
  public void  setMinimumPppPasswordLength(int value) {
    this.pppPasswordMinimumLength = value;
  }

  /**
   * Get ppp minimum password lenght
   * @return Integer
   */
  public int getMinimumPppPasswordLength() {
    return this.pppPasswordMinimumLength;
  }


  public  void  setModel(String value){
    this.model=value;
  }

  public String getModel(){
    return this.model;
  }

  public void setBrand(String value){
    this.brand=value;
  }

  public String getBrand(){
    return this.brand;
  }


  public void setEncryptionType(String value){
    this.encryptionType=value;
  }

  public String getEncryptionType(){
    return this.encryptionType;
  }
}
