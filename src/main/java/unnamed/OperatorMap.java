/*
 * Implements a map operator. Each subscription wraps the downstream subscriber in a MapSubscriber,
 * which applies the mapper to each source value and forwards results, errors and completion.
 */
package unnamed;

public final class OperatorMap<T, R> implements Observable.OnSubscribe<R> {

	// Source Observable:
	public final Observable<T> source;
	public final Mapper<? super T, ? extends R> mapper;

	public OperatorMap(Observable<T> source, Mapper<? super T, ? extends R> mapper) {
		this.source = source;
		this.mapper = mapper;
	}

	@Override
	public void call(Subscriber<? super R> subscriber) {
		MapSubscriber<T, R> mapSubscriber = new MapSubscriber<>(subscriber, mapper);

		// Registered with the downstream subscriber before the source is subscribed.
		subscriber.add(mapSubscriber);

		source.subscribe(mapSubscriber);
	}

	public static final class MapSubscriber<T, R> extends Subscriber<T> {

		// Target subscriber:
		public final Subscriber<? super R> child;

		// Selector function:
		public final Mapper<? super T, ? extends R> transformer;

		/**
		 * Set once an error has been sent; after that, completion is dropped and further errors go
		 * to ErrorHooks.
		 */
		public boolean done;

		public MapSubscriber(Subscriber<? super R> child, Mapper<? super T, ? extends R> transformer) {
			this.child = child;
			this.transformer = transformer;
		}

		@Override
		public void onCompleted() {
			if(done) {
				return;
			}

			child.onCompleted();
		}

		@Override
		public void onNext(T value) {
			R r;

			try {
				// A throwing mapper ends the stream: the failing value is wrapped with the error
				// and sent through onError, which sets done.
				r = transformer.call(value);
			} catch (Throwable ex) {
				// User function failed.
				Exceptions.report(ex);

				// Unsubscribe from the source sequence:
				unsubscribe();

				// Send onError to the downstream:
				onError(OnErrorThrowable.from(ex, value));
				return;
			}

			child.onNext(r);
		}

		@Override
		public void setProducer(Producer p) {
			// Hands the source's producer straight to the child subscriber.
			child.setProducer(p);
		}

		@Override
		public void onError(Throwable ex) {
			if (done) {
				// Report additional exceptions:
				ErrorHooks.handle(ex);
			} else {
				done = true;

				child.onError(ex);
			}
		}
	}

}
