/*
 * Lets ViewModelProvider build a MemberDirectoryViewModel around a MemberDirMethodObj, which
 * NewInstanceFactory alone cannot do because it calls a no-argument constructor.
 */
package mobi.calrono.app.MemberDirectory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;

public final class MemberDirectoryViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final MemberDirMethodObj memberDirMethodObj;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // modelClass is not checked: every request yields a MemberDirectoryViewModel, so asking
        // for another class fails with a ClassCastException where the result is used.
        return (T)(new MemberDirectoryViewModel(this.memberDirMethodObj));
    }


    public MemberDirectoryViewModelFactory(MemberDirMethodObj memberDirMethodObj) {
        super();
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(memberDirMethodObj, "memberDirMethodObj");
        this.memberDirMethodObj = memberDirMethodObj;
    }
}
