/*
 * Holds a user profile as mapped from a Firestore document, including contact fields,
 * designations, ancestors, manager data, task and project counters, and messaging tokens.
 * getDataJson and getDataMap export the same subset of identity and contact fields, one as a
 * JSONObject and one as a HashMap. getName never returns null, so callers such as the activity
 * text builder can append it directly.
 */
package mobi.calrono.app.systemapps.projectsandtasks.models;

import android.widget.ImageView;

import com.google.firebase.firestore.Exclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class UserModel implements Serializable {

  @Exclude
  public String role;
  private Map<String, Object> manager;
  /**
   * pic_color and picColor are two separate fields with their own accessors; both exports read
   * picColor and write it under the key "pic_color".
   */
  private String uid, name, phone_number, email, photo_url, pic_color, picColor;
  private ArrayList<String> designations, ancestors;
  /**
   * email_verified starts false; the exports write it under the key "emailVerified".
   */
  private boolean is_manager, email_verified = false, deleted;
  private long projectsCount, openedTasksCount, closedTasksCount, yetToStartTasksCount;
  private Map<String, String> fcmTokens;
  private Map<String, Long> counters;

  public ArrayList<String> getAncestors() {
    return ancestors;
  }

  public long getClosedTasksCount() {
    return closedTasksCount;
  }

  public Map<String, Long> getCounters() {
    return counters;
  }

  /**
   * Writes uid under both "_id" and "uid"; all values are written through AppHelper.putJsonValue.
   */
  public JSONObject getDataJson() {
    JSONObject user = new JSONObject();

    AppHelper.putJsonValue(user, "_id", uid);
    AppHelper.putJsonValue(user, "uid", uid);
    AppHelper.putJsonValue(user, "name", name);
    AppHelper.putJsonValue(user, "designations", designations);
    AppHelper.putJsonValue(user, "phone_number", phone_number);
    AppHelper.putJsonValue(user, "photo_url", photo_url);
    AppHelper.putJsonValue(user, "pic_color", picColor);
    AppHelper.putJsonValue(user, "email", email);
    AppHelper.putJsonValue(user, "emailVerified", email_verified);

    return user;
  }

  /**
   * Same fields as getDataJson but without the "_id" key. designations is placed in the map as the
   * same list, not a copy.
   */
  public Map<String, Object> getDataMap() {
    Map<String, Object> user = new HashMap<>();
    user.put("uid", uid);
    user.put("name", name);
    user.put("designations", designations);
    user.put("phone_number", phone_number);
    user.put("photo_url", photo_url);
    user.put("pic_color", picColor);
    user.put("email", email);
    user.put("emailVerified", email_verified);
    return user;
  }

  public ArrayList<String> getDesignations() {
    return designations;
  }

  public String getEmail() {
    return email;
  }

  public Map<String, String> getFcmTokens() {
    return fcmTokens;
  }

  public Map<String, Object> getManager() {
    return manager;
  }

  /**
   * Returns an empty string for a missing name, so display code never receives null here.
   */
  public String getName() {

    return (name != null) ? name : "";
  }

  public long getOpenedTasksCount() {
    return openedTasksCount;
  }

  public String getPhone_number() {
    return phone_number;
  }

  public String getPhoto_url() {
    return photo_url;
  }

  public String getPicColor() {
    return picColor;
  }

  public String getPic_color() {
    return pic_color;
  }

  public long getProjectsCount() {
    return projectsCount;
  }

  public String getUid() {
    return uid;
  }

  public long getYetToStartTasksCount() {
    return yetToStartTasksCount;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public boolean isEmail_verified() {
    return email_verified;
  }

  public boolean isIs_manager() {
    return is_manager;
  }

  public void setAncestors(ArrayList<String> ancestors) {
    this.ancestors = ancestors;
  }

  public void setClosedTasksCount(long closedTasksCount) {
    this.closedTasksCount = closedTasksCount;
  }

  public void setCounters(Map<String, Long> counters) {
    this.counters = counters;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public void setDesignations(ArrayList<String> designations) {
    this.designations = designations;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setEmail_verified(boolean email_verified) {
    this.email_verified = email_verified;
  }

  public void setFcmTokens(Map<String, String> fcmTokens) {
    this.fcmTokens = fcmTokens;
  }

  public void setIs_manager(boolean is_manager) {
    this.is_manager = is_manager;
  }

  public void setManager(Map<String, Object> manager) {
    this.manager = manager;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOpenedTasksCount(long openedTasksCount) {
    this.openedTasksCount = openedTasksCount;
  }

  public void setPhone_number(String phone_number) {
    this.phone_number = phone_number;
  }

  public void setPhoto_url(String photo_url) {
    this.photo_url = photo_url;
  }

  public void setPicColor(String picColor) {
    this.picColor = picColor;
  }

  public void setPic_color(String pic_color) {
    this.pic_color = pic_color;
  }

  public void setProjectsCount(long projectsCount) {
    this.projectsCount = projectsCount;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  /**
   * Loads a small thumbnail for url into iv through ImageLoader; it reads no field of this model.
   */
  public void setUsersImg(ImageView iv, String url) {
    ImageLoader.loadSmallThumbnail(url, iv);
  }

  public void setYetToStartTasksCount(long yetToStartTasksCount) {
    this.yetToStartTasksCount = yetToStartTasksCount;
  }
}
