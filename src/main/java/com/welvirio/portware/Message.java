/*
 * Holds one outbound message row together with its ticket, wave and basket context, as filled by
 * PortwareDatabase.getPortwareMessages. That method sets all eighteen fields from its query
 * columns. Every field has a plain getter and setter with no checks, so any text field left unset
 * stays null. toString joins all the fields into one comma-separated line.
 */
package com.welvirio.portware;

public class Message {
  /**
   * Row key read from RPKID; getPortwareMessages selects only rows whose RPKID is above the
   * caller's last-read value, in ascending order.
   */
  private long rpkid;
  private String msgType;
  private String ticketID;
  private String clOrdID;
  private String execID;
  private String fixMsg;
  /**
   * Copied as text from SENDINGTIME, while sendingDate below is read with getLong, so a NULL in
   * SENDINGDATE arrives as 0.
   */
  private String sendingTime;
  private long sendingDate;
  private String compID;
  private String subID;
  private long msgSeqNo;
  private long transmit;
  private String destName;
  /**
   * Taken from the wave table, joined through the ticket, not from the message row itself.
   */
  private String waveID;
  /**
   * This field and the three after it come from the basket table's BASKETID, CUSTOMERNAME,
   * ACCOUNTNO and STRATEGY columns.
   */
  private String basketID;
  private String basketCustomer;
  private String basketAcc;
  private String basketStrategy;
  
  public long getRpkid() {
    return rpkid;
  }
  public void setRpkid(long rpkid) {
    this.rpkid = rpkid;
  }
  public String getMsgType() {
    return msgType;
  }
  public void setMsgType(String msgType) {
    this.msgType = msgType;
  }
  public String getTicketID() {
    return ticketID;
  }
  public void setTicketID(String ticketID) {
    this.ticketID = ticketID;
  }
  public String getClOrdID() {
    return clOrdID;
  }
  public void setClOrdID(String clOrdID) {
    this.clOrdID = clOrdID;
  }
  public String getExecID() {
    return execID;
  }
  public void setExecID(String execID) {
    this.execID = execID;
  }
  public String getFixMsg() {
    return fixMsg;
  }
  public void setFixMsg(String fixMsg) {
    this.fixMsg = fixMsg;
  }
  public String getSendingTime() {
    return sendingTime;
  }
  public void setSendingTime(String sendingTime) {
    this.sendingTime = sendingTime;
  }
  public long getSendingDate() {
    return sendingDate;
  }
  public void setSendingDate(long sendingDate) {
    this.sendingDate = sendingDate;
  }
  public String getCompID() {
    return compID;
  }
  public void setCompID(String compID) {
    this.compID = compID;
  }
  public String getSubID() {
    return subID;
  }
  public void setSubID(String subID) {
    this.subID = subID;
  }
  public long getMsgSeqNo() {
    return msgSeqNo;
  }
  public void setMsgSeqNo(long msgSeqNo) {
    this.msgSeqNo = msgSeqNo;
  }
  public long getTransmit() {
    return transmit;
  }
  public void setTransmit(long transmit) {
    this.transmit = transmit;
  }
  public String getDestName() {
    return destName;
  }
  public void setDestName(String destName) {
    this.destName = destName;
  }
  public String getWaveID() {
    return waveID;
  }
  public void setWaveID(String waveID) {
    this.waveID = waveID;
  }
  public String getBasketID() {
    return basketID;
  }
  public void setBasketID(String basketID) {
    this.basketID = basketID;
  }
  public String getBasketCustomer() {
    return basketCustomer;
  }
  public void setBasketCustomer(String basketCustomer) {
    this.basketCustomer = basketCustomer;
  }
  public String getBasketAcc() {
    return basketAcc;
  }
  public void setBasketAcc(String basketAcc) {
    this.basketAcc = basketAcc;
  }
  public String getBasketStrategy() {
    return basketStrategy;
  }
  public void setBasketStrategy(String basketStrategy) {
    this.basketStrategy = basketStrategy;
  }
  @Override
  public String toString() {
    // Values are joined unquoted in field declaration order, so a comma inside a text value such
    // as fixMsg splits that value across columns, and null strings print as null.
    String output = rpkid + "," +
        msgType + "," +
        ticketID + "," +
        clOrdID + "," +
        execID + "," +
        fixMsg + "," +
        sendingTime + "," +
        sendingDate + "," +
        compID + "," +
        subID + "," +
        msgSeqNo + "," +
        transmit + "," +
        destName + "," +
        waveID + "," +
        basketID + "," +
        basketCustomer + "," +
        basketAcc + "," +
        basketStrategy;
    return output;
  }
}
