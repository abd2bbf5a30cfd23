/*
 * Creates a new LeaveDataSource every time the paging library asks for one. Each source shares the
 * same networkState LiveData and gets the factory's type and current search string. Call
 * setSearchString before the current source is invalidated so that the new source searches for the
 * new text.
 */
package mobi.calrono.app.leavemanagement.adapter;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.leavemanagement.model.UserProfile;

public final class LeaveDataSourceFactory extends androidx.paging.DataSource.Factory<String, UserProfile> {
   private androidx.lifecycle.MutableLiveData<String> networkState;
   private String searchString;
   private String type;
   public MemberDirMethodObj memberDirectory;

   public final void setSearchString(String searchString) {
      this.searchString = searchString;
   }

   @Override
   public androidx.paging.ItemKeyedDataSource<String, UserProfile> create() {
      // A new source starts with an empty seqId, so every created source loads from the first page
      // again.
      LeaveDataSource source = new LeaveDataSource();
      source.setNetworkState(this.networkState);
      source.setType(this.type);
      source.setSearchString(this.searchString);
      this.memberDirectory = new MemberDirMethodObj();
      return source;
   }

   public LeaveDataSourceFactory(androidx.lifecycle.MutableLiveData<String> networkState, String type) {
      super();
      this.networkState = networkState;
      this.type = type;
      this.searchString = "";
   }
}
