/*
 * Presents the workflow actions of one stage as ViewPager pages, one WorkflowActionFragment per
 * action, and submits the user's choices. Each page's selection is held in host.pendingData, keyed
 * by the action's _id. When the done item is tapped, validateAllActions checks every selection.
 * Only if all pass are the selections and stage id written into the host's current report and the
 * report submitted, after which the back stack is popped down to its first entry.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowActionsFragment extends Fragment
{

    LinearLayout holder;
    /**
     * Parsed from the actions argument. Index i here matches index i of actionPages and of the
     * pager, which validateAllActions relies on.
     */
    JSONArray actions;

    ViewPager pager;
    View rootView;

    AppActivity host;

    String buttonId;

    /**
     * The fragment that opened this screen; popBackStackToRoot pops through its session's fragment
     * manager.
     */
    FormFragment targetFragment;

    public List<WorkflowActionFragment> actionPages = new ArrayList();

    String tempLocationId;

    /**
     * Only a manual assign action needs a recipient: the selection's to array must exist and be
     * non-empty. Any other type or mode passes.
     */
    private boolean isAssignValid(JSONObject stageAction,JSONObject selectedAction)
    {
        if (stageAction.optString("type").equals("assign") && stageAction.optString("mode").equals("manual"))
        {
            if (selectedAction.optJSONArray("to")==null || selectedAction.optJSONArray("to").length()==0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Fails only when the comment is both enabled and required and the selection's comment is
     * empty or missing.
     */
    private boolean isCommentValid(JSONObject stageAction,JSONObject selectedAction)
    {
        JSONObject commentConfig=stageAction.optJSONObject("comment");
        if (commentConfig!=null) {

            if (commentConfig.optBoolean("enabled") && commentConfig.optBoolean("required")) {
                if (selectedAction.optString("comment").equals("")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks length only for a non-empty comment on an enabled comment config, so an empty comment
     * passes here and is left to isCommentValid. It shows its own toast: with minLength 10, a
     * 4-character comment shows "Minimum 10 character required" and returns false. Without
     * minLength, the default of -1 skips the check.
     */
    private boolean isCommentLengthValid(JSONObject stageAction,JSONObject selectedAction)
    {
        JSONObject commentConfig=stageAction.optJSONObject("comment");
        if (commentConfig!=null) {

            if (commentConfig.optBoolean("enabled")) {
                if (!selectedAction.optString("comment").equals("")) {

                    int minLength=stageAction.optJSONObject("comment").optInt("minLength",-1);
                    String comment=selectedAction.optString("comment");

                    if (minLength!=-1)
                    {
                        if (comment.length()<minLength) {
                            Toast.makeText(host, "Minimum "+minLength+" character required", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * When the stage lists tags, the selection only needs a tags array to be present; an empty
     * array passes.
     */
    private boolean isTagsValid(JSONObject stageAction,JSONObject selectedAction)
    {
        if (stageAction.optJSONArray("tags")!=null && stageAction.optJSONArray("tags").length()>0)
        {
            if (selectedAction.optJSONArray("tags")==null)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The target fragment must be a FormFragment, or the cast throws.
     */
    private void readArguments()
    {
        targetFragment=(FormFragment)getTargetFragment();

        Bundle arguments=getArguments();

        actions=AppHelper.parseJsonArray(arguments.getString("actions"));
        buttonId=arguments.getString("buttonId");

        tempLocationId=arguments.getString("temp_location_id");

    }

    /**
     * Includes every entry in host.pendingData, not only those matching this fragment's actions.
     */
    private JSONArray collectStageActions()
    {
        JSONArray stageActions=new JSONArray();

        Set<String> keySet=host.pendingData.keySet();
        for (String key:keySet)
            stageActions.put(host.pendingData.get(key));
        return stageActions;
    }

    /**
     * True when any action has type close; the submit path then clears the host's saved reports.
     */
    private boolean hasCloseAction()
    {
        for (int i=0;i<actions.length();i++)
        {
            if (actions.optJSONObject(i).optString("type").equals("close"))
                return true;
        }

        return false;
    }

    /**
     * Each page gets its own action's JSON and the shared buttonId as arguments.
     */
    private void createActionFragments()
    {
        for (int i=0;i<actions.length();i++)
        {
            WorkflowActionFragment fragment = new WorkflowActionFragment();

            Bundle arguments = new Bundle();


            arguments.putString("action",actions.optJSONObject(i).toString());
            arguments.putString("buttonId",buttonId);

            fragment.setArguments(arguments);

            actionPages.add(fragment);
        }

    }

    // marks every invalid action page and moves the pager to the first one with an error
    private boolean validateAllActions()
    {
        // Every check runs for every action without stopping, so each failing page gets all of its
        // markers, while firstErrorIndex keeps only the lowest failing index. Example: for actions
        // A, B and C, with A valid, B without any selection and C missing a required comment,
        // firstErrorIndex is 1. The pager ends on B while C still shows its comment error.
        int firstErrorIndex=-1;

        for (int i=0;i<actions.length();i++)
        {
            JSONObject stageAction=actions.optJSONObject(i);

            JSONObject selectedAction=host.pendingData.get(stageAction.optString("_id"));

            if (selectedAction!=null) {
                if (!isAssignValid(stageAction, selectedAction)) {
                    actionPages.get(i).showUserError();
                    if (firstErrorIndex==-1)
                        firstErrorIndex=i;
                }

                if (!isCommentValid(stageAction,selectedAction)) {
                    actionPages.get(i).showEmptyCommentError();
                    if (firstErrorIndex==-1)
                        firstErrorIndex=i;
                }

                // No page marker here, because isCommentLengthValid already showed a toast.
                if (!isCommentLengthValid(stageAction,selectedAction)) {
                    if (firstErrorIndex==-1)
                        firstErrorIndex=i;
                }

                if (!isTagsValid(stageAction,selectedAction)) {
                    actionPages.get(i).showTagError();

                    if (firstErrorIndex==-1)
                        firstErrorIndex=i;
                }
            }
            else
            {
                // An action the user never chose counts as an error; the final setCurrentItem
                // below decides which page is shown.
                pager.setCurrentItem(i);

                if (firstErrorIndex==-1)
                    firstErrorIndex=i;
            }
        }

        if (firstErrorIndex==-1)
            return true;
        else
        {
            pager.setCurrentItem(firstErrorIndex);
            return false;
        }
    }

    /**
     * Reuses the landing menu: search is hidden and the filter item becomes the done button that
     * onOptionsItemSelected handles.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.app_landing, menu);
        menu.findItem(R.id.menu_item_search).setVisible(false);

        MenuItem submitItem=menu.findItem(R.id.menu_item_filter);
        submitItem.setIcon(R.drawable.icon_done);

        host.getActionBarHelper().applyMenu(menu);

        host.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(host, R.drawable.icon_back));

        host.getActionBarHelper().setTitle(host.getString(R.string.actions));
        host.getToolbar().setNavigationOnClickListener(new ActionsNavClickListener(WorkflowActionsFragment.this));

    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        if (rootView==null) {
            rootView = layoutInflater.inflate(R.layout.workflow_actions, null, false);

            pager = (ViewPager) rootView.findViewById(R.id.pager);
            holder = (LinearLayout) rootView.findViewById(R.id.holder);

            host = (AppActivity) getActivity();

            setHasOptionsMenu(true);

            readArguments();

            createActionFragments();

            // Keeps all action pages alive instead of destroying and rebuilding them while
            // swiping.
            pager.setOffscreenPageLimit(actions.length());

            pager.setAdapter(new ActionPagerAdapter(host.getSupportFragmentManager()));
        }
        return rootView;
    }



    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_item_filter)
        {

            // Nothing is written or submitted unless every action passes; on failure, the pager
            // already shows the first failing page.
            if (validateAllActions())
            {
                AppHelper.putJsonValue(host.getCurrentReport(),"stageActions",collectStageActions());

                // The stage id and the action passed to submitReport both come from the first
                // action only.
                AppHelper.putJsonValue(host.getCurrentReport(),"stageId",actions.optJSONObject(0).optString("stage_id"));

                    if (hasCloseAction())
                        host.clearSavedReports();

                host.submitReport(tempLocationId,"",actions.optJSONObject(0));

                popBackStackToRoot();

            }

        }

        // The done item still falls through to the superclass result, whether or not validation
        // passed.
        return super.onOptionsItemSelected(menuItem);
    }

    // pops every back stack entry except the first one
    public void popBackStackToRoot()
    {
        // The count is read once from the host's manager, and one pop is requested for each entry
        // after the first, through the target fragment's session. Example: 4 entries give 3 pops,
        // leaving the first.
        int backStackCount=host.getSupportFragmentManager().getBackStackEntryCount();

        for (int i=1;i<backStackCount;i++)
        {
            targetFragment.session.getSupportFragmentManager().popBackStack();
        }

    }

    class ActionPagerAdapter extends FragmentStatePagerAdapter {

        public ActionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return actions.length();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page at the same index as its action.
            return actionPages.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
