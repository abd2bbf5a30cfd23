/*
 * Gives Gson the ShortcutModel type for "shortcut" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.ShortcutModel;

final class ShortcutModelToken extends TypeToken<ShortcutModel> {
}
