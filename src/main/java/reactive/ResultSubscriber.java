package reactive;

import rx.Subscriber;

/**
 * 请求结果的订阅者：调用方实现 onNext、onError、onCompleted
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {
}
