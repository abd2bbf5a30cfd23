/*
 * Wraps one TaskModel as a feed entry with its own name field, a fixed type of task and a count of
 * 1. isLast is a flag set through setLast.
 */
package mobi.calrono.app.myday.data.pojo;

import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class TaskWrapper extends ResponseModel {
   /**
    * Shadows the superclass name, and getName returns this one, so the superclass name stays null.
    */
   private String name;
   private TaskModel taskModel;
   private boolean isLast;

   @Override
   public String getName() {
      return this.name;
   }

   public TaskModel getTaskModel() {
      return this.taskModel;
   }

   public boolean isLast() {
      return this.isLast;
   }

   public void setLast(boolean isLast) {
      this.isLast = isLast;
   }

   public void setTaskModel(TaskModel taskModel) {
      this.taskModel = taskModel;
   }

   @Override
   public int getCount() {
      return 1;
   }

   @Override
   public String getType() {
      return "task";
   }

   // The third argument is accepted but not stored.
   public TaskWrapper(TaskModel taskModel, String name, String extra) {
      // The implicit super() call leaves the superclass type, subType and name null.
      this.name = name;
      this.taskModel = taskModel;
   }
}
