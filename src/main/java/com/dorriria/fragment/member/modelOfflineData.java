/*
 * Holds one registration record as static fields, with a static getter and setter for each field.
 * Because every field is static, a single set of values exists for the whole process. Any code
 * that sets a field changes what every reader sees, and creating an instance with new neither
 * copies nor resets anything. memberRegistrationPic writes img after a capture and reads it back
 * in SaveData, and it reads the name, last name and phone fields to fill its summary dialog.
 */
package com.dorriria.fragment.member;

/**
 * Creating an instance has no effect on the stored values, because there are no instance fields.
 */
public class modelOfflineData {
    /**
     * These values persist until they are set again, so a later registration sees whatever an
     * earlier one left behind.
     */
    public static  String phone;
    public static  String name;
    public static  String lname;
    public static  String email;
    public static  String state="";
    public static  String lga="";
    public static  String ward="";
    public static  String polling="";

    public static  String longitude;
    public static  String latitude;

    /**
     * Holds a URI as a string, written from String.valueOf of a Uri and parsed back with Uri.parse
     * in memberRegistrationPic.SaveData.
     */
    public static  String img;
    public static  String country;

    public static  String gender;
    public static  String ageGroup;
    public static  String acg;
    public static  String AcgTitle;
     public static String AppUKey;
    /**
     * These three start as "", as do state, lga, ward and polling, while every other field starts
     * as null. Their getters return null only if null is set explicitly.
     */
    public static String NoPhoneReferenceId="";
    /**
     * Starts as null, unlike NoPhoneReferenceId next to it.
     */
    public static String AgentReferenceId;
    public static String voterCard;
    public static String VotePollingTitle="";
    public static String VoteWardTitle="";

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        modelOfflineData.phone = phone;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        modelOfflineData.name = name;
    }

    public static String getLname() {
        return lname;
    }

    public static void setLname(String lname) {
        modelOfflineData.lname = lname;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        modelOfflineData.email = email;
    }

    public static String getState() {
        return state;
    }

    public static void setState(String state) {
        modelOfflineData.state = state;
    }

    public static String getLga() {
        return lga;
    }

    public static void setLga(String lga) {
        modelOfflineData.lga = lga;
    }

    public static String getWard() {
        return ward;
    }

    public static void setWard(String ward) {
        modelOfflineData.ward = ward;
    }

    public static String getPolling() {
        return polling;
    }

    public static void setPolling(String polling) {
        modelOfflineData.polling = polling;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        modelOfflineData.longitude = longitude;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        modelOfflineData.latitude = latitude;
    }

    public static String getImg() {
        return img;
    }

    /**
     * memberRegistrationPic.onActivityResult calls this after each successful capture, and
     * SaveData reads the value back.
     */
    public static void setImg(String img) {
        modelOfflineData.img = img;
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        modelOfflineData.country = country;
    }

    public static String getGender() {
        return gender;
    }

    public static void setGender(String gender) {
        modelOfflineData.gender = gender;
    }

    public static String getAgeGroup() {
        return ageGroup;
    }

    public static void setAgeGroup(String ageGroup) {
        modelOfflineData.ageGroup = ageGroup;
    }

    public static String getAcg() {
        return acg;
    }

    public static void setAcg(String acg) {
        modelOfflineData.acg = acg;
    }

    public static String getAcgTitle() {
        return AcgTitle;
    }

    /**
     * The parameter's initial letter differs in case from the field's, so the bare assignment
     * writes the static field without needing the class prefix.
     */
    public static void setAcgTitle(String acgTitle) {
        AcgTitle = acgTitle;
    }

    public static String getAppUKey() {
        return AppUKey;
    }

    public static void setAppUKey(String appUKey) {
        AppUKey = appUKey;
    }

    public static String getNoPhoneReferenceId() {
        return NoPhoneReferenceId;
    }

    public static void setNoPhoneReferenceId(String noPhoneReferenceId) {
        NoPhoneReferenceId = noPhoneReferenceId;
    }

    public static String getAgentReferenceId() {
        return AgentReferenceId;
    }

    public static void setAgentReferenceId(String agentReferenceId) {
        AgentReferenceId = agentReferenceId;
    }

    public static String getVoterCard() {
        return voterCard;
    }

    public static void setVoterCard(String voterCard) {
        modelOfflineData.voterCard = voterCard;
    }

    public static String getVotePollingTitle() {
        return VotePollingTitle;
    }

    public static void setVotePollingTitle(String votePollingTitle) {
        VotePollingTitle = votePollingTitle;
    }

    public static String getVoteWardTitle() {
        return VoteWardTitle;
    }

    public static void setVoteWardTitle(String voteWardTitle) {
        VoteWardTitle = voteWardTitle;
    }
}
