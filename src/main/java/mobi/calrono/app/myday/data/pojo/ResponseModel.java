/*
 * The base for feed entries. It holds the Gson-parsed id, type, name, order, message type, result
 * type and raw results array, plus a dataList that one constructor supplies. Subclasses override
 * getType, getCount and sometimes getName to report fixed values instead of these fields. The
 * constructors differ in how subType is set: copied from type, given explicitly, or left null.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseModel {
   @SerializedName("_id")
   private String id;
   /**
    * Public, so callers can assign it directly without a setter.
    */
   public int index;
   private String message_type;
   private String name;
   private int order;
   private ResultTypeEnum result_type;
   /**
    * Left as raw JSON; typed lists are built from arrays like this by the wrappers' conversion
    * methods.
    */
   private JsonArray results;
   private String subType;
   private String type;
   private List<Object> dataList;

   public String getId() {
      return this.id;
   }

   public String getMessage_type() {
      return this.message_type;
   }

   public String getName() {
      return this.name;
   }

   public int getOrder() {
      return this.order;
   }

   public ResultTypeEnum getResult_type() {
      return this.result_type;
   }

   public JsonArray getResults() {
      return this.results;
   }

   public String getSubType() {
      return this.subType;
   }

   public String getType() {
      return this.type;
   }

   /**
    * Fixed at 1 here and in each subclass that overrides it.
    */
   public int getCount() {
      return 1;
   }

   public void setSubType(String subType) {
      this.subType = subType;
   }

   /**
    * subType starts equal to type; for example, type "task" gives subType "task" until setSubType
    * changes it.
    */
   public ResponseModel(String type, String name) {
      this.type = type;
      this.subType = type;
      this.name = name;
   }

   public ResponseModel(String type, String subType, String name) {
      this.type = type;
      this.subType = subType;
      this.name = name;
   }

   /**
    * This constructor leaves subType null and stores the dataList reference as given.
    */
   public ResponseModel(String type, String name, List<Object> dataList) {
      this.type = type;
      this.name = name;
      this.dataList = dataList;
   }

   public ResponseModel() {
   }
}
