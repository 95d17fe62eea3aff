// Stands in for androidx.room.EmptyResultSetException of androidx.room:room-rxjava2, which no
// registry reachable here serves: thrown when a Single query finds no row.
package androidx.room;

import androidx.annotation.NonNull;

public class EmptyResultSetException extends RuntimeException {
  public EmptyResultSetException(@NonNull String message) {
    super(message);
  }
}
