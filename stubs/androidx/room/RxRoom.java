// Stands in for androidx.room.RxRoom of androidx.room:room-rxjava2, which no registry reachable
// here serves. Only the two members the generated DAOs call.
package androidx.room;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
  private static final Object CHANGED = new Object();

  private RxRoom() {
  }

  /**
   * Runs the query once on subscribe and again each time one of the tables changes, on the
   * database's query executor. A query that returns null emits nothing.
   */
  @NonNull
  public static <T> Flowable<T> createFlowable(@NonNull final RoomDatabase database,
      final boolean inTransaction, @NonNull final String[] tableNames,
      @NonNull final Callable<T> callable) {
    final Scheduler scheduler = Schedulers.from(database.getQueryExecutor());
    final Flowable<Object> changes = Flowable.create(emitter -> {
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          emitter.onNext(CHANGED);
        }
      };
      database.getInvalidationTracker().addObserver(observer);
      emitter.setDisposable(Disposables.fromAction(
          () -> database.getInvalidationTracker().removeObserver(observer)));
      emitter.onNext(CHANGED);
    }, BackpressureStrategy.LATEST);
    return changes
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .concatMapMaybe(change -> Maybe.fromCallable(
            inTransaction ? () -> database.runInTransaction(callable) : callable));
  }

  /**
   * Runs the query for each subscriber; a query that throws, e.g. EmptyResultSetException,
   * ends the Single with that error.
   */
  @NonNull
  public static <T> Single<T> createSingle(@NonNull final Callable<T> callable) {
    return Single.fromCallable(callable);
  }
}
