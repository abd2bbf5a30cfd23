/*
 * Carries only a name for a new member.
 */
package mobi.calrono.app.MemberDirectory.MemberModels

data class NewMember(var name:String)
{

}
