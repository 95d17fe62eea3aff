package feed

import app.content.api.ContentApi
import app.content.api.ZipApi
import io.reactivex.Single

/**
 * The content host's APIs, built once the content URL is known: the catalogue and the pack zips.
 */
interface ContentLoaders {
    val playlists: Single<ContentApi>
    val queues: Single<ZipApi>
}
