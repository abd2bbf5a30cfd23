/*
 * Maps the app's data-binding layout resource ids to their generated binding classes, for the data
 * binding library to query. A layout id is first turned into a small case number through
 * layoutIdToType. getDataBinder then checks that the root view's tag is exactly "layout/<layout
 * name>_0" and builds the matching binding. Layouts this class does not know return null, and
 * collectDependencies supplies the base adapters mapper for those. getLayoutId runs the other way,
 * from a tag string back to a layout id, and convertBrIdToString turns binding variable ids into
 * names. The two lookup tables are nested holder classes, so each is built on its first use.
 */
package mobi.calrono.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.databinding.AttachmentDetailItemBindingImpl;
import mobi.calrono.app.databinding.AttachmentItemBindingImpl;
import mobi.calrono.app.databinding.AttachmentsBindingImpl;
import mobi.calrono.app.databinding.DashboardBindingImpl;
import mobi.calrono.app.databinding.ProjectDetailBindingImpl;
import mobi.calrono.app.databinding.ProjectSliderDateBindingImpl;
import mobi.calrono.app.databinding.ProjectsActivityBindingImpl;
import mobi.calrono.app.databinding.ProjectsActivityListItemBindingImpl;
import mobi.calrono.app.databinding.ProjectsListItemBindingImpl;
import mobi.calrono.app.databinding.SwipeRefreshListBindingImpl;
import mobi.calrono.app.databinding.TabsLayoutBindingImpl;
import mobi.calrono.app.databinding.TaskDetailBindingImpl;
import mobi.calrono.app.databinding.TaskDetailDescriptionItemBindingImpl;
import mobi.calrono.app.databinding.TaskFormBindingImpl;
import mobi.calrono.app.databinding.TasksListItemCollapsedBindingImpl;
import mobi.calrono.app.databinding.UserCardBindingImpl;
import mobi.calrono.app.databinding.ViewPagerLayoutBindingImpl;
import mobi.calrono.app.svasa.R;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means "not one of ours" everywhere below.
   * The capacity of 17 is one slot per registered layout.
   */
  private static final SparseIntArray layoutIdToType = new SparseIntArray(17);

  static {
    // The values are only switch keys. Each must be unique, above zero and equal to a case number
    // in getDataBinder, because 0 is reserved for a missing key.
    layoutIdToType.put(R.layout.activity_pntattachment_detail, 1);
    layoutIdToType.put(R.layout.activity_projects_detail, 2);
    layoutIdToType.put(R.layout.activity_task_detail, 3);
    layoutIdToType.put(R.layout.assigned_users_list_item, 4);
    layoutIdToType.put(R.layout.dashboard_mis_fragment, 5);
    layoutIdToType.put(R.layout.fragment_create_task, 6);
    layoutIdToType.put(R.layout.fragment_pntattachment_detail_item, 7);
    layoutIdToType.put(R.layout.fragment_project_detail, 8);
    layoutIdToType.put(R.layout.pnt_file_upload_item, 9);
    layoutIdToType.put(R.layout.project_slider_date_item, 10);
    layoutIdToType.put(R.layout.projects_activity_layout, 11);
    layoutIdToType.put(R.layout.projects_activity_list_item, 12);
    layoutIdToType.put(R.layout.projects_add_attachments_layout, 13);
    layoutIdToType.put(R.layout.projects_list_item, 14);
    layoutIdToType.put(R.layout.task_detail_description_item, 15);
    layoutIdToType.put(R.layout.tasks_list_item_collapsed, 16);
    layoutIdToType.put(R.layout.widgets_fragment, 17);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unregistered layout ids come back as 0, fail the check below, and fall through to the final
    // null.
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      // Tags are compared by equals against fixed strings, so a tag of any other type or text
      // fails its case.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root view has no tag is an error here, not a "not ours" case,
        // so it throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and throws IllegalArgumentException naming the
      // layout and the tag it got. For example, projects_list_item maps to 14, its tag must equal
      // "layout/projects_list_item_0", and the result is a ProjectsListItemBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_pntattachment_detail_0".equals(tag)) {
            // Binding class names do not follow layout names here: activity_pntattachment_detail
            // builds a ViewPagerLayoutBindingImpl. Renaming a layout therefore means editing its
            // tag string, its case and both lookup tables together.
            return new ViewPagerLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pntattachment_detail is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_projects_detail_0".equals(tag)) {
            // activity_projects_detail builds a TabsLayoutBindingImpl, another binding whose name
            // does not follow its layout.
            return new TabsLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_projects_detail is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_task_detail_0".equals(tag)) {
            return new TaskDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_task_detail is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/assigned_users_list_item_0".equals(tag)) {
            return new UserCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for assigned_users_list_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dashboard_mis_fragment_0".equals(tag)) {
            return new DashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_mis_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_create_task_0".equals(tag)) {
            return new TaskFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_task is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_pntattachment_detail_item_0".equals(tag)) {
            return new AttachmentDetailItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pntattachment_detail_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_project_detail_0".equals(tag)) {
            return new ProjectDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_project_detail is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/pnt_file_upload_item_0".equals(tag)) {
            return new AttachmentItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pnt_file_upload_item is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/project_slider_date_item_0".equals(tag)) {
            return new ProjectSliderDateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for project_slider_date_item is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/projects_activity_layout_0".equals(tag)) {
            return new ProjectsActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for projects_activity_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/projects_activity_list_item_0".equals(tag)) {
            return new ProjectsActivityListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for projects_activity_list_item is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/projects_add_attachments_layout_0".equals(tag)) {
            return new AttachmentsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for projects_add_attachments_layout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/projects_list_item_0".equals(tag)) {
            return new ProjectsListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for projects_list_item is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/task_detail_description_item_0".equals(tag)) {
            return new TaskDetailDescriptionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for task_detail_description_item is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/tasks_list_item_collapsed_0".equals(tag)) {
            return new TasksListItemCollapsedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tasks_list_item_collapsed is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/widgets_fragment_0".equals(tag)) {
            // The last registered layout, widgets_fragment, builds a SwipeRefreshListBindingImpl.
            return new SwipeRefreshListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for widgets_fragment is invalid. Received: " + tag);
        }
      }
    }
    // This null is reached only for layout ids that are not in layoutIdToType.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty views array gives null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    // The explicit default of 0 means the same as the one-argument get above.
    int localizedLayoutId = layoutIdToType.get(layoutId, 0);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. For a registered layout, a null tag throws, and every
      // other path of this method returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its one entry, the mapper from
    // androidx.databinding.library.baseAdapters, which the library also asks about bindings this
    // class does not cover.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same "no layout" value that an unknown tag gives.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded, so a tag missing from the map returns 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not put in the table. For example, 2, 3 and 8 fall in
    // the gaps and give null, while 0 gives "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The table is built only when convertBrIdToString first touches this class, following Java's
   * rule that a class is initialised on first use.
   */
  private static class InnerBrLookup {
    // The variable ids the bindings' setters notify with.
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      // The same name is stored under more than one id: 1 and 5 both give "project". So this table
      // can be read from id to name only, not back from name to id.
      sKeys.put(1, "project");
      sKeys.put(4, "activity");
      sKeys.put(5, "project");
      sKeys.put(6, "task");
      sKeys.put(7, "activity");
      sKeys.put(9, "task");
    }
  }

  /**
   * The table is built on the first getLayoutId call. Its keys are exactly the tag strings
   * getDataBinder accepts, so the two tables must change together.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_pntattachment_detail_0", R.layout.activity_pntattachment_detail);
      sKeys.put("layout/activity_projects_detail_0", R.layout.activity_projects_detail);
      sKeys.put("layout/activity_task_detail_0", R.layout.activity_task_detail);
      sKeys.put("layout/assigned_users_list_item_0", R.layout.assigned_users_list_item);
      sKeys.put("layout/dashboard_mis_fragment_0", R.layout.dashboard_mis_fragment);
      sKeys.put("layout/fragment_create_task_0", R.layout.fragment_create_task);
      sKeys.put("layout/fragment_pntattachment_detail_item_0", R.layout.fragment_pntattachment_detail_item);
      sKeys.put("layout/fragment_project_detail_0", R.layout.fragment_project_detail);
      sKeys.put("layout/pnt_file_upload_item_0", R.layout.pnt_file_upload_item);
      sKeys.put("layout/project_slider_date_item_0", R.layout.project_slider_date_item);
      sKeys.put("layout/projects_activity_layout_0", R.layout.projects_activity_layout);
      sKeys.put("layout/projects_activity_list_item_0", R.layout.projects_activity_list_item);
      sKeys.put("layout/projects_add_attachments_layout_0", R.layout.projects_add_attachments_layout);
      sKeys.put("layout/projects_list_item_0", R.layout.projects_list_item);
      sKeys.put("layout/task_detail_description_item_0", R.layout.task_detail_description_item);
      sKeys.put("layout/tasks_list_item_collapsed_0", R.layout.tasks_list_item_collapsed);
      sKeys.put("layout/widgets_fragment_0", R.layout.widgets_fragment);
    }
  }
}
