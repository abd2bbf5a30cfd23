/*
 * Groups BaseData items under a type, with parentType empty by default.
 */
package mobi.calrono.app.leavemanagement.model

data class LandingItemModel(var type:String,
                            var data:ArrayList<BaseData>,
                            var parentType:String="")
