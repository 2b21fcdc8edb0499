/*
 * Keeps the stack of BaseFragments shown by one activity and adds new ones into the
 * CONTENT_VIEW_ID container. Pushing links each fragment back to this mediator, which enables its
 * addFragment and setResult; setResult pops the top entry. Every method is synchronized on the
 * instance, so the stack changes under one lock.
 */
package com.iflytek.yd.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Iterator;
import java.util.Stack;

public final class FragmentMediator
{
    private Stack mFragments;

    public FragmentMediator()
    {
        mFragments = new Stack();
    }

    /**
     * A null activity or fragment is ignored. Matching is by class, not by instance: when a
     * fragment of the same class is already stacked, the new instance is dropped and the existing
     * one is brought back.
     */
    public final synchronized void addFragment(FragmentActivity fragmentactivity, BaseFragment basefragment)
    {
        if (fragmentactivity != null && basefragment != null)
        {
            if (!mFragments.isEmpty())
            {
                Iterator iterator = mFragments.iterator();
                boolean found;
                while (true)
                {
                    if (!iterator.hasNext())
                    {
                        found = false;
                        break;
                    }
                    if (((BaseFragment)iterator.next()).getClass() == basefragment.getClass())
                    {
                        found = true;
                        break;
                    }
                }
                // The loop below calls finish on the top entry until its class matches. It ends
                // only if finishing removes the top from this stack, and then onResume is called
                // directly on the survivor.
                if (found)
                {
                    // 已存在同类Fragment：关闭其上方的所有Fragment并恢复它
                    while (((BaseFragment)mFragments.peek()).getClass() != basefragment.getClass())
                    {
                        ((BaseFragment)mFragments.peek()).finish();
                    }
                    ((BaseFragment)mFragments.peek()).onResume();
                    return;
                }
                FragmentTransaction fragmenttransaction = fragmentactivity.getSupportFragmentManager().beginTransaction();
                fragmenttransaction.add(BaseFragment.CONTENT_VIEW_ID, basefragment);
                // Fragments after the first go on the back stack, so the activity's back press can
                // undo the add.
                fragmenttransaction.addToBackStack(null);
                fragmenttransaction.commitAllowingStateLoss();
                push(basefragment);
                return;
            }
            // The first fragment is added without a back-stack entry.
            FragmentTransaction fragmenttransaction = fragmentactivity.getSupportFragmentManager().beginTransaction();
            fragmenttransaction.add(BaseFragment.CONTENT_VIEW_ID, basefragment);
            fragmenttransaction.commitAllowingStateLoss();
            push(basefragment);
        }
    }

    public final synchronized void destroy()
    {
        mFragments.clear();
    }

    public final synchronized int getCount()
    {
        return mFragments.size();
    }

    public final synchronized boolean isEmpty()
    {
        return mFragments.isEmpty();
    }

    public final synchronized boolean isTop(BaseFragment basefragment)
    {
        return peek() == basefragment;
    }

    /**
     * Throws EmptyStackException on an empty stack, as pop and isTop also do; check isEmpty first.
     */
    public final synchronized BaseFragment peek()
    {
        return (BaseFragment)mFragments.peek();
    }

    public final synchronized BaseFragment pop()
    {
        return (BaseFragment)mFragments.pop();
    }

    public final synchronized void push(BaseFragment basefragment)
    {
        mFragments.push(basefragment);
        // Links the fragment back here so that its setResult and addFragment work.
        basefragment.setMediator(this);
    }
}
