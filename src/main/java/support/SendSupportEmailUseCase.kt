package support

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.support.EmailParams
import app.support.SupportMailTask
import app.support.UserParams
import app.support.Web2WebParams
import io.reactivex.Completable
import pads.loops.dj.make.music.beat.R
import ui.handlers.Handler2

/**
 * Input: whether the user is premium. Builds the support e-mail (device, versions, PRO, region and
 * advertising id, as SupportMailTask fills them) and opens the e-mail chooser with it; completes
 * once the chooser is started.
 */
class SendSupportEmailUseCase(private val context: Context) : Handler2<Boolean, Completable> {

    override fun execute(input: Boolean): Completable = Completable.create { emitter ->
        SupportMailTask(context).load(
            EmailParams(address = context.getString(R.string.support_email)),
            UserParams(isPremium = input),
            Web2WebParams()
        ) { params ->
            val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(params.address))
                .putExtra(Intent.EXTRA_SUBJECT, params.subject)
                .putExtra(Intent.EXTRA_TEXT, params.bodyText)
            context.startActivity(Intent.createChooser(email, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            emitter.onComplete()
        }
    }
}
