package app.mutex;

import f9.g0_2;
import f9.x;

import g4.z0_2;

import kotlin.coroutines.threadcontext.j_2;

import k9.c_2;

import n8.r_2;

import p8.d;

import r8.i_2;

import app.functions.a_2;
import app.functions.p_2;

@SuppressWarnings("RedundantSuppression")
public final class AndroidPerformKt {

    public static void performAsyncOnMainThread(final a_2<r_2> action) {
        final c_2 dispatcher = g0_2.a;
        a1.i_2.w(j_2.a, new PerformAsyncAction(action, null), 2);
    }

    @r8.e_2(c = "com.seldavel.util2.AndroidPerformKt$performAsyncOnMainThread$1", f = "AndroidPerform.kt", l = {}, m = "invokeSuspend")
    public static final class PerformAsyncAction extends i_2 implements p_2 {
        private final a_2<r_2> action;

        // Every copy made in a() shares this one action reference.
        public PerformAsyncAction(final a_2<r_2> action, final d continuation) {
            super(continuation);
            this.action = action;
        }

        // creates a new instance of this coroutine bound to the given continuation
        @Override
        public final d<r_2> a(final Object value, final d<?> continuation) {
            return (d<r_2>) (d) new PerformAsyncAction(action, continuation);
        }

        // creates a new instance and runs it
        @Override
        public final Object e(final Object scope, final Object continuation) {
            // Rebinds to the given continuation, then runs the body once with the unit value as
            // input.
            return ((PerformAsyncAction) (Object) a((x) scope, (d) continuation)).j(r_2.a);
        }

        // runs the action
        @Override
        public final Object j(final Object result) {
            // The action runs synchronously inside this step, and its own result is ignored. The
            // step always completes with unit.
            z0_2.s(result);
            action.i();
            return r_2.a;
        }
    }
}
