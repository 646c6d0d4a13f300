package unnamed;

/**
 * Instructs an Observable to pass control to another Observable rather than invoking onError if it encounters an error.
 * <p>
 * When the source reports an error, the child subscriber is moved over to the Observable returned by
 * {@code resumeFunction} instead of receiving {@code onError}. In such a case the child may never know that an
 * error happened.
 * <p>
 * You can use this to prevent errors from propagating or to supply fallback data should errors be encountered.
 *
 * @param <T> the value type
 */
public final class OnErrorResumeNextOperator<T> implements Observable.Operator<T, T> {

    /* The function that can return another Observable to resume with. */
    public final Mapper<? super Throwable, ? extends Observable<? extends T>> resumeFunction;

    public OnErrorResumeNextOperator(Mapper<? super Throwable, ? extends Observable<? extends T>> f) {
        this.resumeFunction = f;
    }

    /**
     * Resumes the flow with the given Observable whenever an onError is received from upstream.
     *
     * @param <T>      the value type
     * @param resumeSequence the next Observable to resume with if an onError event is received
     * @return an operator instance
     */
    public static <T> OnErrorResumeNextOperator<T> withFallback(final Observable<? extends T> resumeSequence) {
        // The fallback ignores the error and always resumes with the same Observable.
        return new OnErrorResumeNextOperator<>(new Mapper<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable e) {
                return resumeSequence;
            }
        });
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // The child keeps this one producer across the switch to the fallback, so its outstanding
        // request carries over.
        final ProducerArbiter producer = new ProducerArbiter();
        // Holds the current upstream subscriber; the child's unsubscription reaches whichever one
        // is set.
        final SerialSubscription ps = new SerialSubscription();

        Subscriber<T> subscriber = new Subscriber<T>() {

            // remember how many elements we have emitted
            long consumed;

            boolean done;

            @Override
            public void onCompleted() {
                if (done) {
                    return;
                }
                done = true;
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // An error after termination is not delivered to the child: fatal errors are
                // rethrown, others go to the hooks.
                if (done) {
                    Exceptions.throwIfFatal(e);
                    ErrorHooks.onError(e);
                    return;
                }
                done = true;
                try {
                    // Stop the failed source before the fallback starts.
                    unsubscribe();
                    Subscriber<T> next = new Subscriber<T>() {

                        @Override
                        public void onCompleted() {
                            child.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            child.onError(e);
                        }

                        @Override
                        public void onNext(T t) {
                            child.onNext(t);
                        }

                        @Override
                        public void setProducer(Producer p) {
                            producer.setProducer(p);
                        }

                    };

                    ps.set(next);

                    // Items already delivered are deducted, so the fallback is asked only for the
                    // remaining demand. Example: the child requested 10 and got 4, so 6 remain.
                    long c = consumed;
                    if (c != 0L) {
                        producer.produced(c);
                    }

                    Observable<? extends T> resume = resumeFunction.call(e);

                    // unsafeSubscribe skips the safe-subscriber wrapping that subscribe() would
                    // add.
                    resume.unsafeSubscribe(next);
                } catch (Throwable e2) {
                    // A failure in resumeFunction or while subscribing goes to the child.
                    Exceptions.throwOrReport(e2, child);
                }
            }

            @Override
            public void onNext(T t) {
                // Items arriving after termination are dropped.
                if (done) {
                    return;
                }

                consumed++;

                child.onNext(t);
            }

            @Override
            public void setProducer(Producer p) {
                producer.setProducer(p);
            }

        };
        // Set before returning, so the child's unsubscription reaches the source.
        ps.set(subscriber);

        child.add(ps);
        // All child requests go through the arbiter.
        child.setProducer(producer);

        return subscriber;
    }
}
