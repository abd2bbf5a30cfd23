package mobi.calrono.app.systemapps.messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;

/**
 * Preview of an image picked for a conversation (DetailedConversation request code 3). The intent
 * brings "uri" (the image) and "userName" (the recipient); confirming returns "uri" and the
 * caption as "text" with RESULT_OK, cancelling returns RESULT_CANCELED. The action button picks
 * another image in place of the shown one.
 */
public class MsgImageActivity extends BaseCalronoActivity {

    String imageUri;
    EditText captionText;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_image_activity);
        imageView = findViewById(R.id.image);
        captionText = findViewById(R.id.captionText);
        TextView userName = findViewById(R.id.userName);
        userName.setText(getIntent().getStringExtra("userName"));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelImageClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmImageClickListener(this));
        findViewById(R.id.action_image).setOnClickListener(new ActionClickListener(this));
        showImage(getIntent().getStringExtra("uri"));
    }

    private void showImage(String uri) {
        imageUri = uri;
        if (uri != null) {
            imageView.setImageURI(Uri.parse(uri));
        }
    }

    /** Opens the gallery; the chosen image replaces the one shown (request code 1). */
    void performAction() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, AppConstants.selectFileTitle), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            showImage(data.getData().toString());
        }
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.messagesModule;
    }
}
