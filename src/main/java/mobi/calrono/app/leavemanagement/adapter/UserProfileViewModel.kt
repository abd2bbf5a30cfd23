/*
 * Exposes a paged LiveData list of user profiles, built once at construction from a
 * LeaveDataSourceFactory that gets the user type and reports status through networkState. Pages
 * hold 20 items with placeholders disabled, and setKey passes a search string to that same
 * factory.
 */
package mobi.calrono.app.leavemanagement.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import mobi.calrono.app.leavemanagement.model.UserProfile

class UserProfileViewModel(private val userType: String):ViewModel(){
      lateinit var pagedList: LiveData<PagedList<UserProfile>>
    lateinit var itemDataSourceFactory: DataSource.Factory<String, UserProfile>
     val networkState:MutableLiveData<String> = MutableLiveData()
    private var query=""

    init {
        initPagedList()
    }

    private fun initPagedList() {
        itemDataSourceFactory=LeaveDataSourceFactory(networkState,userType)

        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(20)
            .build()

        pagedList= LivePagedListBuilder(itemDataSourceFactory,pagedListConfig)
            .build()
    }

    /**
     * Relies on the factory created in initPagedList being a LeaveDataSourceFactory.
     */
    fun setKey(key:String){

        (itemDataSourceFactory as LeaveDataSourceFactory).setSearchString(key)

    }
}
