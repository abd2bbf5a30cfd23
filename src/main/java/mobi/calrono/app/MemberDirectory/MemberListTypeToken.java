/*
 * Carries List<? extends MemberListObj> at run time; MemberPageCallback uses it so Gson parses the
 * "result" array into members.
 */
package mobi.calrono.app.MemberDirectory;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

public final class MemberListTypeToken extends TypeToken<List<? extends MemberListObj>> {
    MemberListTypeToken() {}
}
