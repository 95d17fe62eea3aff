/*
 * Room row for one scheduled notification: the channel to post on, its title, text and icon, when
 * it fires and how often it repeats, plus a flow, a click consumer class name and extra params.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The caller supplies requestCodeId, which is not generated and serves as the key, and params is a
 * Map, which Room can store only through a registered type converter.
 */
@Entity(tableName = "scheduled_notifications")
data class NotificationDB (
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    var requestCodeId : Int,
    @ColumnInfo(name = "channel_id")
    var channelId : String,
    @ColumnInfo(name = "channel_name")
    var channelName : String,
    @ColumnInfo(name = "title")
    var title : String,
    @ColumnInfo(name = "text")
    var text : String,
    @ColumnInfo(name = "icon_res")
    var iconResId : Int,
    @ColumnInfo(name = "schedule_time")
    var scheduledTime : Long,
    @ColumnInfo(name = "repeat_time")
    var repeatTime : Long,
    @ColumnInfo(name = "flow")
    var flow : String,
    @ColumnInfo(name = "click_consumer")
    var clickConsumerCanonicalName : String,
    @ColumnInfo(name = "params")
    var params : Map<String, String>
)
