package mobi.calrono.app.systemapps.messaging;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedUtils;

/**
 * The camera button: with the camera permission it starts a capture into a new image uri
 * (request code 1); without it, it asks for the permission under code 121, whose grant starts the
 * same capture.
 */
class AttachClickListener implements View.OnClickListener {
    final DetailedConversation conversation;

    AttachClickListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(conversation, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            conversation.photoUri = FeedUtils.createImageUri(conversation.getApplicationContext());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, conversation.photoUri);
            conversation.startActivityForResult(takePictureIntent, 1);
        } else {
            ActivityCompat.requestPermissions(conversation, new String[]{Manifest.permission.CAMERA}, 121);
        }
    }
}
