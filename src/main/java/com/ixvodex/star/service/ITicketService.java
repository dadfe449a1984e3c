package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.ticket.TicketOrderParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketData;
import com.ixvodex.star.results.ticket.TicketOrderBriefData;
import com.ixvodex.star.results.ticket.TicketOrderData;
import com.ixvodex.star.results.ticket.TicketPayData;

import java.util.List;

/**
 * 购票接口
 */
@Service("/client/ticketService")
public interface ITicketService {

	/**
	 * 获取活动的门票
	 * @param actId
	 * @return
	 */
	Pair<Base, TicketData> getTicket(Integer actId);

	/**
	 * 提交购票订单
	 * @param ticketOrderParam
	 * @return
	 */
	Pair<Base, TicketPayData> addTicketOrder(TicketOrderParam ticketOrderParam);

	/**
	 * 获取购票订单详情
	 * @param orderId
	 * @return
	 */
	Pair<Base, TicketOrderData> getTicketOrderDetail(String orderId);

	/**
	 * 获取购票订单列表
	 * @param limitParam
	 * @return
	 */
	Pair<Base, List<TicketOrderBriefData>> getTicketOrderList(LimitParam limitParam);

	/**
	 * 删除购票订单
	 * @param orderId
	 * @return
	 */
	Base delTicketOrder(String orderId);
}
