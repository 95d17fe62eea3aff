package com.dradario.custompromos.session;

import com.sdk.promos.storage.UserActivityDao;
import com.sdk.promos.storage.UserActivityDaoImpl;

import f.y.h_2;
import f.y.k_2;
import f.y.m_2;
import f.y.u.e_2;

import java.util.HashMap;
import java.util.HashSet;

public final class UserActivityDatabase_Impl extends UserActivityDatabase {
    public volatile UserActivityDao userActivityDao;

    @Override
    public f.a0.a.c a(final f.y.a config) {
        // Schema version 1. The first hash passed below must match the one written at creation.
        m_2 openHelper = new m_2(config, new m_2.a(1) {
            @Override
            public void a(f.a0.a.b db) {
                // These columns must match the expected table checked in h, or opening the
                // database fails.
                db.g("CREATE TABLE IF NOT EXISTS `UserActivityEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `lengthInSeconds` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL)");
                db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares this identity hash on open. Changing the schema without updating
                // both copies makes opening fail.
                db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"16fa75b7384f2f4ce083739372b390bb\")");
            }

            @Override
            public void b(f.a0.a.b db) {
                // Dropping the table loses every stored activity row.
                db.g("DROP TABLE IF EXISTS `UserActivityEntity`");
            }

            @Override
            public void c(f.a0.a.b db) {
                // Registered callbacks are optional. With none registered, creation only runs the
                // statements above.
                if (UserActivityDatabase_Impl.this.h != null) {
                    int size = UserActivityDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((k_2.b) UserActivityDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(f.a0.a.b db) {
                // The open database is stored before any callback runs, so callbacks see it
                // already set.
                UserActivityDatabase_Impl.this.a_5 = db;
                UserActivityDatabase_Impl.this.a(db);
                if (UserActivityDatabase_Impl.this.h != null) {
                    int size = UserActivityDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((k_2.b) UserActivityDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override
            public void h(f.a0.a.b db) {
                HashMap<String, e_2.a> hashMap = new HashMap<>(4);
                // The last argument is the position in the primary key: id is 1, and 0 means the
                // column is not part of the key. Every column is NOT NULL.
                hashMap.put("id", new e_2.a("id", "INTEGER", true, 1));
                hashMap.put("date", new e_2.a("date", "INTEGER", true, 0));
                hashMap.put("lengthInSeconds", new e_2.a("lengthInSeconds", "INTEGER", true, 0));
                hashMap.put("sessionId", new e_2.a("sessionId", "INTEGER", true, 0));
                HashSet<e_2.b> _foreignKeys = new HashSet<>(0);
                HashSet<e_2.d> _indices = new HashSet<>(0);
                e_2 _infoUser = new e_2("UserActivityEntity", hashMap, _foreignKeys, _indices);
                e_2 _existingUser = e_2.a(db, "UserActivityEntity");
                // Any difference in columns, types, nullability or key position throws, with the
                // expected and found tables in the message.
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle UserActivityEntity(com.dradario.custompromos.session.UserActivityEntity).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
            }

        }, "16fa75b7384f2f4ce083739372b390bb", "2137d3d186eace10a3e161a298a0b695");
        f.a0.a.c.b.a builder = f.a0.a.c.b.a(config.b);
        builder.a(config.c);
        builder.a(openHelper);
        f.a0.a.c.b sqliteConfig = builder.a();
        return config.a.a(sqliteConfig);
    }

    @Override
    public h_2 d() {
        return new h_2(this, "UserActivityEntity");
    }

    @Override
    public UserActivityDao userActivityDao() {
        UserActivityDao dao;
        // Double-checked locking on the volatile field gives one DAO per database. The unlocked
        // read skips the lock once the DAO is set.
        if (this.userActivityDao != null) {
            return this.userActivityDao;
        }
        synchronized (this) {
            if (this.userActivityDao == null) {
                this.userActivityDao = new UserActivityDaoImpl(this);
            }
            dao = this.userActivityDao;
        }
        return dao;
    }
}
