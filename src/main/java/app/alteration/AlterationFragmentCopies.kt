package app.alteration

/**
 * Library code that AlterationFragment held inline: Material's TabLayoutMediator.attach(), copied
 * from the library. Its classes are the library's internals, so this file is left out of the build
 * (see README); AlterationFragment calls the library's attach() instead.
 */
internal object AlterationFragmentCopies {

    fun copied() {
        val mediator = TabLayoutMediator(tabLayout, pager, this)
        // Attaching a mediator twice is rejected.
        if (mediator.e) {
            throw IllegalStateException("TabLayoutMediator is already attached")
        }
        mediator.d = pager.adapter
        if (mediator.d == null) {
            throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
        }
        // The attached flag is set only after both checks pass.
        mediator.e = true
        val pageChangeCallback = TabLayoutMediator.TabLayoutOnPageChangeCallback(tabLayout)
        pager.l.a.add(pageChangeCallback)
        val tabSelectedListener = TabLayoutMediator.ViewPagerOnTabSelectedListener(pager, true)
        // The contains check keeps a repeated attach from adding a second tab-selected listener.
        if (!tabLayout.U.contains(tabSelectedListener)) {
            tabLayout.U.add(tabSelectedListener)
        }
        val adapterObserver = mediator.PagerAdapterObserver()
        mediator.d.j.registerObserver(adapterObserver)
        mediator.a()
    }
}
