/*
 * Captures List<QuickActionsFieldsModel> as a runtime type, so Gson builds elements of that class
 * when QuickActionsConverter parses JSON.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.QuickActionsFieldsModel;

class QuickActionsFromJsonTypeToken extends TypeToken<List<QuickActionsFieldsModel>>   {
        final QuickActionsConverter owner;

        QuickActionsFromJsonTypeToken(QuickActionsConverter owner) {
            this.owner = owner;
        }
    }
