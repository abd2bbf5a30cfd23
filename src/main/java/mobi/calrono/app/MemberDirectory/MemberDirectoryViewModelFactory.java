package mobi.calrono.app.MemberDirectory;

import androidx.lifecycle.H;
import androidx.lifecycle.I;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;

/**
 * Every requested class gets a MemberDirectoryViewModel built with the stored MemberDirMethodObj.
 */
public final class MemberDirectoryViewModelFactory extends I.c_2 {
    private final MemberDirMethodObj memberDirMethodObj;

    @Override
    public <T extends H> T a(Class<T> modelClass) {
        f.d.b.j_2.b(modelClass, "modelClass");
        // Any modelClass still gets a MemberDirectoryViewModel, cast unchecked to T.
        return (T)(new MemberDirectoryViewModel(this.memberDirMethodObj));
    }


    public MemberDirectoryViewModelFactory(MemberDirMethodObj memberDirMethodObj) {
        super();
        f.d.b.j_2.b(memberDirMethodObj, "memberDirMethodObj");
        this.memberDirMethodObj = memberDirMethodObj;
    }
}
