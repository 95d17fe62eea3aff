package app.dao;

import androidx.annotation.NonNull;

import app.converter.JsonSerializer;
import app.entity.NotificationDB;

import b2.m_2;

import java.util.Collections;
import java.util.List;

import x1.i_2;
import x1.j_2;
import x1.r_2;
import x1.x_2;

/**
 * Writes NotificationDB rows. Deletion matches on requestCodeId alone, and params go through a
 * JSON converter on write.
 */
public final class NotificationDaoImpl implements CategoryPacksDao {
  public final r_2 __db;

  /**
   * One converter instance per DAO, used for every insert.
   */
  public final JsonSerializer __paramsConverter = new JsonSerializer();

  public final j_2<NotificationDB> __insertionAdapterOfNotificationDB;

  public final i_2<NotificationDB> __deletionAdapterOfNotificationDB;

  public final x_2 __preparedStmtOfDelete;

  public NotificationDaoImpl(@NonNull final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationDB = new j_2<NotificationDB>(__db) {
      @Override
      @NonNull
      public String e() {
        // Bind indices 1 to 11 follow this column list. requestCodeId, iconResId, scheduledTime
        // and repeatTime are bound as numbers, and params fills column 11.
        return "INSERT OR REPLACE INTO `NotificationDB` (`requestCodeId`,`channelId`,`channelName`,`title`,`text`,`iconResId`,`scheduledTime`,`repeatTime`,`flow`,`clickConsumerCanonicalName`,`params`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(@NonNull m_2 statement, NotificationDB entity) {
        statement.w(1, entity.getRequestCodeId());
        if (entity.getChannelId() == null) {
          statement.v0(2);
        } else {
          statement.v(2, entity.getChannelId());
        }
        if (entity.getChannelName() == null) {
          statement.v0(3);
        } else {
          statement.v(3, entity.getChannelName());
        }
        if (entity.getTitle() == null) {
          statement.v0(4);
        } else {
          statement.v(4, entity.getTitle());
        }
        if (entity.getText() == null) {
          statement.v0(5);
        } else {
          statement.v(5, entity.getText());
        }
        statement.w(6, entity.getIconResId());
        statement.w(7, entity.getScheduledTime());
        statement.w(8, entity.getRepeatTime());
        if (entity.getFlow() == null) {
          statement.v0(9);
        } else {
          statement.v(9, entity.getFlow());
        }
        if (entity.getClickConsumerCanonicalName() == null) {
          statement.v0(10);
        } else {
          statement.v(10, entity.getClickConsumerCanonicalName());
        }
        final String _tmp;
        // params is stored as the JSON text returned by toJson2. A null result takes the null
        // branch instead of being bound as text.
        _tmp = __paramsConverter.toJson2(entity.getParams());
        if (_tmp == null) {
          statement.v0(11);
        } else {
          statement.v(11, _tmp);
        }
      }
    };
    this.__deletionAdapterOfNotificationDB = new i_2<NotificationDB>(__db) {
      @Override
      @NonNull
      public String e() {
        // Both this adapter and the prepared statement below match on requestCodeId only, so every
        // other column is ignored when deleting.
        return "DELETE FROM `NotificationDB` WHERE `requestCodeId` = ?";
      }

      @Override
      public void i(@NonNull m_2 statement, NotificationDB entity) {
        statement.w(1, entity.getRequestCodeId());
      }
    };
    this.__preparedStmtOfDelete = new x_2(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM NotificationDB WHERE requestCodeId = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed; the returned list is empty and cannot be modified.
    return Collections.emptyList();
  }
}
